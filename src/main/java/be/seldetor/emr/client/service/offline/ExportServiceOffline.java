/*
 * Both export operations throw UnsupportedOfflineException unconditionally. Without an @Inject
 * constructor, construction relies on the implicit public no-argument constructor.
 */
package be.seldetor.emr.client.service.offline;

import be.seldetor.emr.client.di.ContextScoped;
import be.seldetor.emr.client.service.ExportService;
import be.seldetor.emr.common.exceptions.UnsupportedOfflineException;

import java.io.File;

@ContextScoped
public class ExportServiceOffline implements ExportService {

    @Override
    public void exportGlobalData(final File selectedFileDirectory) {
        throw new UnsupportedOfflineException();
    }

    @Override
    public void exportCSV(final File selectedFileDirectory) {
        throw new UnsupportedOfflineException();
    }
}
