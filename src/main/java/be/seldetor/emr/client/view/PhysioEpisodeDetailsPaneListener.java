/*
 * Callbacks from an episode details pane for thesaurus selection, clinical label and ICPC2
 * searches, library documents, link clicks and localisation changes.
 */
package be.seldetor.emr.client.view;

import be.seldetor.emr.common.enums.Language;
import be.seldetor.emr.common.lookup.Localisation;
import be.seldetor.emr.dto.javafx.FXCodedItem;
import be.seldetor.emr.dto.javafx.FXLibraryDocumentData;

import java.util.List;

public interface PhysioEpisodeDetailsPaneListener {
    void onSelectThesaurus();

    void onClinicalLabelSearch(String searchString);

    void onICPC2CodeSelection(String searchString);

    void openAssociatedLibraryDocuments(List<FXLibraryDocumentData> docs);

    void onMoreResultsClicked(String searchString);
    
    /**
     * Carries the patient record language along with the coded item, while the prescription pane's
     * version passes only the item.
     */
    void onCEBAMLinkClicked(FXCodedItem libraryDocument, Language patientRecordLanguage);

    void onLocalisationChanged(Localisation localisation);
}
