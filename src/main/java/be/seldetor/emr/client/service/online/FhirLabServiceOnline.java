/*
 * Sends lab results in FHIR form to the server and downloads lab reports as PDFs, both for the
 * practice the context acts on behalf of. Integration maps the file metadata to a request with
 * FhirRequestMapper and posts it as JSON. Download asks the server for an attachment description,
 * then fetches the PDF from the URL it names into a temporary file.
 */
package be.seldetor.emr.client.service.online;

import be.seldetor.emr.client.di.ContextScoped;
import be.seldetor.emr.client.di.LocalContext;
import be.seldetor.emr.client.fhir.FhirRequestMapper;
import be.seldetor.emr.client.messages.FileMetadata;
import be.seldetor.emr.client.service.FhirLabService;
import be.seldetor.emr.client.service.impl.ServiceBase;
import be.seldetor.emr.client.ws.RestClient;
import be.seldetor.emr.common.dto.AttachmentUrlResource;
import be.seldetor.emr.common.dto.LabResourceType;
import be.seldetor.emr.common.dto.request.fhir.FhirLabIntegrationRequest;
import be.seldetor.emr.common.utils.Configuration;
import be.seldetor.emr.common.utils.FileUtils;

import jakarta.inject.Inject;
import jakarta.ws.rs.client.Entity;
import jakarta.ws.rs.core.Response;

import java.io.File;
import java.io.IOException;
import java.net.URI;
import java.net.URISyntaxException;

import org.apache.commons.io.IOUtils;

@ContextScoped
public class FhirLabServiceOnline extends ServiceBase implements FhirLabService {

    private final RestClient restClient;
    private final LocalContext context;
    private final FhirRequestMapper fhirRequestMapper;


    @Inject
    public FhirLabServiceOnline(final RestClient restClient,
                                final LocalContext context,
                                final FhirRequestMapper fhirRequestMapper) {
        this.restClient = restClient;
        this.context = context;
        this.fhirRequestMapper = fhirRequestMapper;
    }


    @Override
    public void integrateFhirLabo(final FileMetadata fileMetadata) {
        String wsPath = Configuration.getPropertyWithContext("rest.endpoint.fhir.lab.integrate", context.getOnBehalfof().getId());
        assert wsPath != null;
        FhirLabIntegrationRequest fhirLabIntegrationRequest = fhirRequestMapper.map(fileMetadata);

        Response response = restClient
                .resource()
                .path(wsPath)
                .request(restClient.getDefaultMediaType())
                .post(Entity.json(fhirLabIntegrationRequest));
        checkPostOK(response);
        response.close();
    }


    @Override
    public File downloadLabReport(final LabResourceType type,
                                  final Long resourceId) throws IOException {
        // The type and resource id are passed with the on-behalf-of id to fill the endpoint path.
        String wsPath = Configuration.getPropertyWithContext("rest.endpoint.fhir.lab.download", context.getOnBehalfof().getId(), type, resourceId);

        Response response = restClient
                .resource()
                .path(wsPath)
                .request(restClient.getDefaultMediaType())
                .get();
        checkGetOK(response);

        try {
            AttachmentUrlResource attachmentUrlResource = response.readEntity(AttachmentUrlResource.class);
            // The temp file is named from the server-given filename with a .pdf suffix.
            File pdfFile = FileUtils.createTmpFile(attachmentUrlResource.getFilename(), ".pdf", true);
            // This is Apache Commons IOUtils, not the project's IOUtils: it opens the attachment
            // URL directly, outside the RestClient, and reads the whole PDF into memory.
            byte[] pdfData = IOUtils.toByteArray(new URI(attachmentUrlResource.getUrl()));
            FileUtils.writeByteArrayToFile(pdfFile, pdfData);
            return pdfFile;
        } catch (URISyntaxException e) {
            // A malformed URL is rethrown as IOException, so callers handle a single checked
            // exception type.
            throw new IOException(e);
        }
    }

}
