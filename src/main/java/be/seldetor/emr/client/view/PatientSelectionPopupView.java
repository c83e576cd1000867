/*
 * Popup that shows an incoming person next to suggested patients, plus either quick search results
 * or a single quick-search patient. The user's choice returns through
 * PatientSelectionPopupViewListener.
 */
package be.seldetor.emr.client.view;

import be.seldetor.emr.client.HasListeners;
import be.seldetor.emr.dto.javafx.FXPatient;
import be.seldetor.emr.dto.javafx.FXPerson;
import be.seldetor.emr.dto.javafx.FXSearchPatientResponse;

import java.util.List;

public interface PatientSelectionPopupView extends View, HasListeners<PatientSelectionPopupViewListener> {
    
    void setIncomingPerson(FXPerson incomingPerson);

    void setSuggestedPatients(List<FXPatient> suggestedPatients);

    void setQuickSearchResult(FXSearchPatientResponse quickSearchResult);

    void setQuickSearchPatient(FXPatient fxPatient);

}
