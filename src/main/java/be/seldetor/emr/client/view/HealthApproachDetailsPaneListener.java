/*
 * Callbacks from a health approach details pane. They cover title edits, clinical label and
 * promotor search text, thesaurus and code selection, and opening the passed library documents.
 * They also cover creating or linking episodes and clicks on CEBAM links or medication monitoring
 * entries.
 */
package be.seldetor.emr.client.view;

import be.seldetor.emr.common.enums.Language;
import be.seldetor.emr.dto.javafx.FXCodedItem;
import be.seldetor.emr.dto.javafx.FXLibraryDocumentData;
import be.seldetor.emr.dto.javafx.FXMedicationMonitoringResponseEntry;

import java.util.List;

public interface HealthApproachDetailsPaneListener {

    void onTitleChange(final String title);

    void onClinicalLabelSearch(final String searchText);

    void onSelectThesaurus();

    void onPromotorSearch(final String searchText);

    void onICPC2AndIBUICodeSelection(String icpc2Code, String ibuiCode);

    void openAssociatedLibraryDocuments(List<FXLibraryDocumentData> sortedLibraryDocuments);

    void onCreateEpisode();

    void onLinkEpisode();

    /**
     * The language travels with the clicked item, so the handler gets both in one call.
     */
    void onCEBAMLinkClicked(FXCodedItem cebamItem, Language language);

    void onMonitoringEntryClicked(FXMedicationMonitoringResponseEntry entry);
}
