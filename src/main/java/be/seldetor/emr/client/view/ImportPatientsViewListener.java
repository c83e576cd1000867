/*
 * Receives every user action raised by ImportPatientsView: uploading files, starting or deleting
 * imports, moving an item's content to and from files, asking for more rows, and reporting the
 * scroll position.
 */
package be.seldetor.emr.client.view;

import be.seldetor.emr.dto.javafx.FXSearchImportPatientResponseItem;

import java.io.File;
import java.util.List;

public interface ImportPatientsViewListener {
    /**
     * Uploads files to import.
     *
     * @param selectedFiles Files to import
     */
    void onUploadFilesToImport(List<File> selectedFiles, boolean fromHelenaPro);

    void onImportClicked();

    void onDownloadContent(FXSearchImportPatientResponseItem item, File destinationFile);

    void onUploadContent(FXSearchImportPatientResponseItem item, File contentFile);

    void onDeletePatientFromImportClicked(FXSearchImportPatientResponseItem item);

    void onDeleteAllPatientsFromImportClicked();

    void onRequestMoreData();

    void onImportStatusClicked(FXSearchImportPatientResponseItem item);

    /**
     * Reports the raw vertical scroll position, so the presenter can decide when to load more
     * rows.
     */
    void onVerticalScrollChanged(double scrollPosition);

    void onSendToHelenaProClicked();
}
