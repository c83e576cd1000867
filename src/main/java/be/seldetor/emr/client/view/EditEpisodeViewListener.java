/*
 * Callbacks from the episode editor: cancel and save, and thesaurus selection. They also cover
 * clinical-label search with further pages through onMoreResults, refinement of the ICPC2 and IBUI
 * codes, and opening library documents. Because the interface extends CEBAMLinkClickListener,
 * implementers must also handle that interface's callbacks.
 */
package be.seldetor.emr.client.view;

import be.seldetor.emr.client.controller.CEBAMLinkClickListener;
import be.seldetor.emr.dto.javafx.FXLibraryDocumentData;
import be.seldetor.emr.dto.javafx.FXMedicationMonitoringResponseEntry;

import java.util.List;

public interface EditEpisodeViewListener extends CEBAMLinkClickListener {

    /**
     * Is called when the user clicks cancel without changes.
     */
    void onEditCancel();

    /**
     * Is called when the user clicks OK with changes.
     */
    void onEpisodeSave();

    /**
     * Raises an event to instantiate an episode from a thesaurus
     */
    void onSelectThesaurus();

    /**
     * Raises an event to query for clinical labels
     *
     * @param theQuery The query to search the thesaurus for
     */
    void onClinicalLabelSearch(final String theQuery);

    /**
     * Raised when the user has refined the ICPC2 code and/or IBUI code in the view
     *
     * @param icpc2Code The ICPC2 code
     * @param ibuiCode  The IBUI code
     */
    void onICPC2AndIBUICodeSelection(final String icpc2Code, final String ibuiCode);

    /**
     * On open library document in a new window
     *
     * @param documents the documents to open
     */
    void onOpenLibraryDocuments(final List<FXLibraryDocumentData> documents);

    /**
     * The user wants to see more results of the search
     */
    void onMoreResults(final String searchText);

    /**
     * Raised with the monitoring entry the user clicked in the medication-monitoring pane that
     * EditEpisodeView inherits.
     */
    void onMonitoringEntryClicked(final FXMedicationMonitoringResponseEntry entry);
}
