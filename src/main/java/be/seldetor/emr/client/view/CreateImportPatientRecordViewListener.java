/*
 * Import form callbacks: upload a chosen File, cancel, run the import with a built request, and
 * visualize.
 */
package be.seldetor.emr.client.view;

import be.seldetor.emr.dto.javafx.FXImportPatientRecordsRequest;

import java.io.File;

public interface CreateImportPatientRecordViewListener {

    void onUploadFileToImport(final File file);

    void onCancel();

    void onImport(final FXImportPatientRecordsRequest fxImportPatientRecordRequest);

    void onVisualizeClicked();
}
