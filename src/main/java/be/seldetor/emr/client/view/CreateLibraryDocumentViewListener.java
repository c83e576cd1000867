/*
 * Callbacks for the library-document creation flow. They cover selecting one or more files,
 * entering a URL, searching clinical labels, opening the thesaurus, choosing a language, and
 * saving, skipping or cancelling the upload.
 */
package be.seldetor.emr.client.view;

import be.seldetor.emr.common.enums.Language;

import java.io.File;
import java.util.List;

public interface CreateLibraryDocumentViewListener {
    void onFilesSelected(List<File> files);

    void onDocumentUploadSkip();

    void onDocumentUploadCancel();

    void onClinicalLabelSearch(String searchText);

    void onURLSelected(String url);

    void onSelectThesaurus();

    void onDocumentUploadSave();

    void onLanguageSelected(Language language);
}
