/*
 * CKD care-plan popup controller; it is a ContactScreenPopupController that also takes the care
 * team and CarePlanCKDPopupControllerListener listeners.
 */
package be.seldetor.emr.client.controller;

import be.seldetor.emr.client.HasListeners;
import be.seldetor.emr.dto.javafx.FXContactPerson;

import java.util.List;

public interface CarePlanCKDPopupController extends HasListeners<CarePlanCKDPopupControllerListener>, ContactScreenPopupController {

    /**
     * Takes the same List of FXContactPerson type that CarePlanFormController.setCareTeams
     * accepts.
     */
    void setCareteam(List<FXContactPerson> teamContacts);
}
