/*
 * Callbacks for integrating a message: cancel, integrate into a given patient, pick a search
 * result, create a new patient, run a quick or full search, and show the last accessed records.
 */
package be.seldetor.emr.client.view;

import be.seldetor.emr.dto.javafx.FXPatient;
import be.seldetor.emr.dto.javafx.FXSearchPatientResponseItem;

public interface MessageIntegrationPopupViewListener {
    void onMessageIntegrateCancel();
    void onMessageIntegrate(FXPatient fxPatient);
    void onPatientSelected(FXSearchPatientResponseItem fxSearchPatientResultItem);
    void onClickNewPatient();
    void onClickSearch();
    void onPatientQuickSearch(String searchText);
    void onShowLastAccessedPatientRecords();
}
