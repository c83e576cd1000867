/*
 * Triggers two server-side exports for the practice the current context acts on behalf of, and
 * writes each response body into a file in the chosen directory. Both endpoint paths are built
 * from a property key plus the on-behalf-of id. Both requests are posts with no body that ask for
 * an octet stream. Both files get fixed names, so a repeated export into the same directory reuses
 * the same name.
 */
package be.seldetor.emr.client.service.online;

import be.seldetor.emr.client.di.ContextScoped;
import be.seldetor.emr.client.di.LocalContext;
import be.seldetor.emr.client.service.ExportService;
import be.seldetor.emr.client.service.impl.ServiceBase;
import be.seldetor.emr.client.ws.RestClient;
import be.seldetor.emr.common.utils.Configuration;
import be.seldetor.emr.common.utils.IOUtils;

import jakarta.inject.Inject;
import jakarta.ws.rs.core.Response;

import java.io.File;
import java.io.InputStream;

@ContextScoped
public class ExportServiceOnline extends ServiceBase implements ExportService {

    private final RestClient restClient;
    private final LocalContext context;

    @Inject
    public ExportServiceOnline(final RestClient restClient, final LocalContext context) {
        this.restClient = restClient;
        this.context = context;
    }

    @Override
    public void exportGlobalData(File selectedDirectory) {
        String wsPath = Configuration.getPropertyWithContext("rest.endpoint.export.global", context.getOnBehalfof().getId());
        assert wsPath != null;

        Response response = restClient.resource().
                path(wsPath).
                request("application/octet-stream").post(null);

        checkGetOK(response);
        InputStream inputStream = response.readEntity(InputStream.class);
        // The basename is a fixed string, not derived from the context or the response; the suffix
        // is .xml.
        saveFile("EXAMPLECO_EXAMPLECO", ".xml", inputStream, selectedDirectory);
    }

    @Override
    public void exportCSV(File selectedDirectory) {
        String wsPath = Configuration.getPropertyWithContext("rest.endpoint.export.mapping", context.getOnBehalfof().getId());
        assert wsPath != null;

        Response response = restClient.resource().
                path(wsPath).
                request("application/octet-stream").post(null);

        checkGetOK(response);

        InputStream inputStream = response.readEntity(InputStream.class);
        saveFile("CSV_MAPPING", ".csv", inputStream, selectedDirectory);
    }

    /**
     * Protected so a subclass can redirect where exports are written.
     */
    protected void saveFile(final String basename, final String suffix, InputStream inputStream, File selectedDirectory) {
        IOUtils.saveFile(basename, suffix, inputStream, selectedDirectory);
    }

}
