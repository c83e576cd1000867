/*
 * Outcomes of the search-by-SSIN popup: it was discarded, a person was found, or manual patient
 * creation was chosen.
 */
package be.seldetor.emr.client.controller;

import be.seldetor.emr.dto.javafx.FXPerson;

public interface SearchPersonBySsinPopupControllerListener {

    void onDiscardSearchPersonBySsinPopup();
    void onPersonFoundBySsin(FXPerson fxPerson);
    void onCreatePatientManually();
}
