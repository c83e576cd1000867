/*
 * Actions from the health approach editor plus the inherited CEBAM link clicks: save, cancel,
 * title edits, label and promotor searches, code choice, library documents and creating or linking
 * episodes.
 */
package be.seldetor.emr.client.view;

import be.seldetor.emr.client.controller.CEBAMLinkClickListener;
import be.seldetor.emr.dto.javafx.FXLibraryDocumentData;

import java.util.List;

public interface AbstractEditHealthApproachViewListener extends CEBAMLinkClickListener {

    void onCancel();
    void onSave();
    void onTitleChange(final String title);
    void onClinicalLabelSearch(final String key);
    void onSelectThesaurus();
    void onPromotorSearch(final String key);
    /**
     * Code and label arrive as plain strings, not as lookup objects.
     */
    void onICPC2AndIBUICodeSelection(final String icpc2Code, final String clinicalLabel);
    void onOpenLibraryDocuments(List<FXLibraryDocumentData> librariesFXLibraryDocuments);
    void onCreateEpisode();
    void onLinkEpisode();
    void showUnsavedInformationPopup();

}
