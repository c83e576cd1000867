/*
 * Callbacks from the episode editor: cancel, save, clinical label and ICPC2 searches, opening
 * library documents and changing localisation. Because it extends CEBAMLinkClickListener,
 * implementers must also handle those link clicks.
 */
package be.seldetor.emr.client.view;

import be.seldetor.emr.client.controller.CEBAMLinkClickListener;
import be.seldetor.emr.common.lookup.Localisation;
import be.seldetor.emr.dto.javafx.FXLibraryDocumentData;
import be.seldetor.emr.dto.javafx.FXPatient;

import java.util.List;

public interface PhysioEditEpisodeViewListener extends CEBAMLinkClickListener {

    void onEditCancel();

    void onEpisodeSave();

    /**
     * Unlike the detail pane's onSelectThesaurus, this version carries the FXPatient.
     */
    void onSelectThesaurus(FXPatient patient);

    void onClinicalLabelSearch(String searchString);

    void onICPC2CodeSelection(String searchString);

    void onOpenLibraryDocuments(List<FXLibraryDocumentData> docs);

    /**
     * Receives the same search string as the first search, so the handler can ask for the next
     * page of results.
     */
    void onMoreResults(String searchString);

    void onLocalisationChanged(Localisation localisation);

}
