/*
 * Offline implementation of MsdExportService in which listing the export index, opening an export
 * by id and downloading into a directory all throw UnsupportedOfflineException, so no file is
 * written and no stream is returned.
 */
package be.seldetor.emr.client.service.offline;

import be.seldetor.emr.client.service.MsdExportService;
import be.seldetor.emr.common.dto.Index;
import be.seldetor.emr.common.exceptions.UnsupportedOfflineException;

import java.io.File;
import java.io.InputStream;

public class MsdExportServiceOffline implements MsdExportService {
    @Override
    public Index index() {
        throw new UnsupportedOfflineException();
    }

    @Override
    public InputStream findById(final long exportId) {
        throw new UnsupportedOfflineException();
    }

    @Override
    public void downloadMSDExport(File directory) {
        throw new UnsupportedOfflineException();
    }
}
