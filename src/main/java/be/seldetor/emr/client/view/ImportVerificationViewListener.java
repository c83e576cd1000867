/*
 * Receives the choices made during import verification: skip or import and move on, cancel,
 * search, select a match, visualize, or create a new patient.
 */
package be.seldetor.emr.client.view;

import be.seldetor.emr.dto.javafx.FXSearchImportPatientResponseItem;
import be.seldetor.emr.dto.javafx.FXSearchPatientResponseItem;

public interface ImportVerificationViewListener {
    void onIgnoreAndNextClicked();

    void onImportAndNextClicked();

    void onCancel();

    void onPatientSelected(FXSearchPatientResponseItem selectedItem);

    void onClickSearch();

    /**
     * Fires with the typed filter text, and the presenter answers through
     * setPatientQuickSearchResult.
     */
    void onPatientQuickSearch(String filter);

    void onVisualizeClicked();

    void onNewPatient(FXSearchImportPatientResponseItem patient);
}
