/*
 * Callbacks from the collapsible prescription details pane: clinical label search, thesaurus and
 * ICPC2 selection, more results, library documents and link clicks.
 */
package be.seldetor.emr.client.view;

import be.seldetor.emr.dto.javafx.FXCodedItem;
import be.seldetor.emr.dto.javafx.FXLibraryDocumentData;

import java.util.List;

public interface PhysioPrescriptionDetailsCollapsiblePaneListener {
    void onClinicalLabelSearchPrescription(final String searchString);

    void onSelectThesaurusPrescription();

    void onICPC2CodeSelectionPrescription(String searchString);

    void openAssociatedLibraryDocuments(List<FXLibraryDocumentData> libraryDocumentDatas);

    void onMoreResultsClickedPrescription(String searchString);
    
    /**
     * Takes only the coded item, without the record language that the episode pane passes.
     */
    void onCEBAMLinkClicked(FXCodedItem codedItem);
}
