/*
 * Client-side access to the exam student tenant records over REST. Each method looks up its
 * endpoint path from Configuration by a property key and sends one request through the injected
 * RestClient. It then checks the status with the inherited check helpers and either reads or drops
 * the body. Paged queries and deletion share one endpoint key and differ only in HTTP verb. The
 * two download methods stream the body into a file in the chosen directory through saveFile, named
 * after the practice in the LocalContext or from the Content-Disposition header.
 */
package be.seldetor.emr.client.service.online;

import be.seldetor.emr.client.di.ContextScoped;
import be.seldetor.emr.client.di.LocalContext;
import be.seldetor.emr.client.service.ExamStudentTenantService;
import be.seldetor.emr.client.service.impl.ServiceBase;
import be.seldetor.emr.client.ws.RestClient;
import be.seldetor.emr.common.dto.request.PaginatedRequest;
import be.seldetor.emr.common.utils.Configuration;
import be.seldetor.emr.common.utils.IOUtils;
import be.seldetor.emr.dto.javafx.FXExamStudentTenant;
import be.seldetor.emr.dto.javafx.FXExamStudentTenantDataResponse;
import be.seldetor.emr.dto.javafx.FXPlanExportStudentTenantRequest;

import jakarta.inject.Inject;
import jakarta.ws.rs.client.Entity;
import jakarta.ws.rs.core.GenericType;
import jakarta.ws.rs.core.Response;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.Date;
import java.util.List;

import org.glassfish.jersey.media.multipart.Boundary;
import org.glassfish.jersey.media.multipart.FormDataMultiPart;
import org.glassfish.jersey.media.multipart.MultiPartMediaTypes;
import org.glassfish.jersey.media.multipart.file.FileDataBodyPart;

@ContextScoped
public class ExamStudentTenantServiceOnline extends ServiceBase implements ExamStudentTenantService {

    /**
     * The anonymous subclass keeps the List<FXExamStudentTenant> type argument at runtime, which
     * readEntity needs to build a typed list despite erasure; one shared instance serves every
     * call.
     */
    private static final GenericType<List<FXExamStudentTenant>> FXExamStudentTenantListType = new GenericType<List<FXExamStudentTenant>>() {
    };

    protected final RestClient restClient;
    protected final LocalContext context;

    @Inject
    public ExamStudentTenantServiceOnline(final RestClient restClient, final LocalContext context) {
        this.restClient = restClient;
        this.context = context;
    }

    @Override
    public List<FXExamStudentTenant> find(final PaginatedRequest paginatedRequest) {
        String wsPath = Configuration.getProperty("rest.endpoint.examStudentTenant.all");
        // The assert only runs when the JVM has assertions enabled; otherwise a missing property
        // is not caught at this point.
        assert wsPath != null;
        Response response = restClient.resource().path(wsPath).request(restClient.getDefaultMediaType()).post(Entity.entity(paginatedRequest, restClient.getDefaultMediaType()));
        checkPostOK(response);
        return response.readEntity(FXExamStudentTenantListType);
    }

    @Override
    public void upload(File file) {
        String wsPath = Configuration.getProperty("rest.endpoint.examStudentTenant.upload");
        assert wsPath != null;
        FormDataMultiPart multiPart = new FormDataMultiPart();
        // With a null file the form is still posted, just carrying no parts.
        if (file != null) {
            multiPart.bodyPart(new FileDataBodyPart("file", file));
        }
        Response response = restClient.resource()
                .path(wsPath)
                .request(restClient.getDefaultMediaType())
                .accept(Boundary.addBoundary(multiPart.getMediaType()))
                .post(Entity.entity(multiPart, MultiPartMediaTypes.createFormData()));
        checkPostOK(response);
        // Nothing is read from the body, so the response is closed here to release it.
        response.close();
    }

    @Override
    public void deleteAll() {
        String wsPath = Configuration.getProperty("rest.endpoint.examStudentTenant.all");
        assert wsPath != null;

        // Same endpoint key as find, but sent as DELETE, so one path serves both listing and
        // removal.
        Response response = restClient.resource().path(wsPath).request(restClient.getDefaultMediaType()).delete();
        checkDeleteOK(response);
        response.close();
    }

    @Override
    public void exportCsv(File outputDirectory) throws IOException {
        String wsPath = Configuration.getProperty("rest.endpoint.examStudentTenant.export");
        assert wsPath != null;

        Response response = restClient.resource().
                path(wsPath).
                request("text/csv").get();

        checkGetOK(response);
        // try-with-resources closes the stream even if saving fails; the file is named after the
        // practice of the current context with a .csv suffix.
        try (InputStream inputStream = response.readEntity(InputStream.class)) {
            saveFile(context.getPractice(), ".csv", inputStream, outputDirectory);
        }
    }

    @Override
    public void planExportStudentTenantData(boolean enable, Date afterLastModificationDate) {
        String wsPath = Configuration.getProperty("rest.endpoint.examStudentTenant.planExportData");
        assert wsPath != null;

        FXPlanExportStudentTenantRequest request = new FXPlanExportStudentTenantRequest();
        request.setEnable(enable);
        request.setAfterLastModificationDate(afterLastModificationDate);

        Response response = restClient.resource().path(wsPath)
                .request(restClient.getDefaultMediaType())
                .post(Entity.entity(request, restClient.getDefaultMediaType()));

        checkPostOK(response);
        response.close();
    }

    @Override
    public FXExamStudentTenantDataResponse isExportDataAvailable() {
        String wsPath = Configuration.getProperty("rest.endpoint.examStudentTenant.exportDataAvailable");
        assert wsPath != null;

        Response response = restClient.resource().path(wsPath)
                .request(restClient.getDefaultMediaType()).get();

        checkGetOK(response);
        return response.readEntity(FXExamStudentTenantDataResponse.class);
    }

    @Override
    public void exportStudentTenantData(File outputDirectory) throws IOException {
        String wsPath = Configuration.getProperty("rest.endpoint.examStudentTenant.exportData");
        assert wsPath != null;

        Response response = restClient.resource().
                path(wsPath).
                request("application/octet-stream").get();

        checkGetOK(response);
        // The name is taken from the headers before the body is read, and falls back to a
        // practice-based zip name when the header is absent or in another form.
        String[] filename = getExportFilenameFromResponse(response);
        try (InputStream inputStream = response.readEntity(InputStream.class)) {
            saveFile(filename[0], filename[1], inputStream, outputDirectory);
        }
    }

    /**
     * Protected hook over IOUtils.saveFile so a subclass can change where or how downloads are
     * written.
     */
    protected void saveFile(final String basename, final String suffix, InputStream inputStream, File outputDirectory) {
        IOUtils.saveFile(basename, suffix, inputStream, outputDirectory);
    }

    /**
     * Splits Content-Disposition on '=' and uses the text after it only when the part before is
     * exactly 'attachment; filename'. Example: 'attachment; filename=export.zip' gives basename
     * 'export' and suffix '.zip', cut at the last dot and both trimmed. A missing header or any
     * other form gives the practice name plus '-students' and '.zip'. Returns the basename at
     * index 0 and the suffix at index 1.
     */
    private String[] getExportFilenameFromResponse(Response response) {
        String headerString = response.getHeaderString("Content-Disposition");
        String[] contentDisposition = headerString != null ? headerString.split("=") : null;

        String basename, suffix;
        if (contentDisposition == null || !"attachment; filename".equals(contentDisposition[0])) {
            basename = context.getPractice() + "-students";
            suffix = ".zip";
        } else {
            basename = contentDisposition[1].substring(0, contentDisposition[1].lastIndexOf('.')).trim();
            suffix = contentDisposition[1].substring(contentDisposition[1].lastIndexOf('.')).trim();
        }
        return new String[]{basename, suffix};
    }
}
