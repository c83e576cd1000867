/*
 * Exposes an export Index, raw file streams by numeric id, and a download to a given File that can
 * throw IOException.
 */
package be.seldetor.emr.client.service;

import be.seldetor.emr.common.dto.Index;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;

public interface MsdExportService {

    Index index();

    InputStream findById(long fileId);

    void downloadMSDExport(final File exportFile) throws IOException;

}
