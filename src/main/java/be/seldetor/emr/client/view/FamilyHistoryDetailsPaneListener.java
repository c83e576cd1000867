/*
 * Callbacks from the family-history details pane, added to those of
 * LinkedHealthApproachesListener: thesaurus selection, clinical label search, ICPC2 code
 * selection, opening associated library documents, and following a CEBAM link for a coded item in
 * a given language.
 */
package be.seldetor.emr.client.view;

import be.seldetor.emr.common.enums.Language;
import be.seldetor.emr.dto.javafx.FXCodedItem;
import be.seldetor.emr.dto.javafx.FXLibraryDocumentData;

import java.util.List;

public interface FamilyHistoryDetailsPaneListener extends LinkedHealthApproachesListener {

    void onSelectThesaurus();

    void onCLinicalLabelSearch(String label);

    void onICPC2CodeSelection(String code);

    void openAssociatedLibraryDocuments(List<FXLibraryDocumentData> libraryDocumentDataSet);

    void onCEBAMLinkClicked(FXCodedItem item, Language language);
}
