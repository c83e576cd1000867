/*
 * Episode form callbacks on top of the inherited CEBAM link click: cancel, save, thesaurus,
 * clinical label search and more results, ICPC2 and IBUI code selection by label and uuid, opening
 * library documents, and monitoring entry clicks.
 */
package be.seldetor.emr.client.view;

import be.seldetor.emr.client.controller.CEBAMLinkClickListener;
import be.seldetor.emr.dto.javafx.FXLibraryDocumentData;
import be.seldetor.emr.dto.javafx.FXMedicationMonitoringResponseEntry;

import java.util.List;

public interface CreateEpisodeViewListener extends CEBAMLinkClickListener {

	void onCancel();

	void onEpisodeSave();

	void onSelectThesaurus();

	void onClinicalLabelSearch(String searchQuery);

	void onICPC2AndIBUICodeSelection(String selectedClinicalLabel, String clinicalLabelIBUIUuid);

	void onOpenLibraryDocuments(List<FXLibraryDocumentData> libDocs);

	void onMoreResults(final String searchTerm);

	void onMonitoringEntryClicked(final FXMedicationMonitoringResponseEntry entry);
}
