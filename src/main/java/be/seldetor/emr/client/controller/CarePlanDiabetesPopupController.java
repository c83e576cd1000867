/*
 * Diabetes care-plan popup controller; it is a ContactScreenPopupController that also takes the
 * care team and CarePlanDiabetesPopupControllerListener listeners.
 */
package be.seldetor.emr.client.controller;

import be.seldetor.emr.client.HasListeners;
import be.seldetor.emr.dto.javafx.FXContactPerson;

import java.util.List;

public interface CarePlanDiabetesPopupController extends HasListeners<CarePlanDiabetesPopupControllerListener>, ContactScreenPopupController {

    /**
     * Takes the same List of FXContactPerson type that CarePlanFormController.setCareTeams
     * accepts.
     */
    void setCareteam(List<FXContactPerson> teamContacts);
}
