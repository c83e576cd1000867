/*
 * Contact screen popup for the diabetes pass that also takes listeners; setCareteam lets the
 * opener pass in the care team list.
 */
package be.seldetor.emr.client.controller;

import be.seldetor.emr.client.HasListeners;
import be.seldetor.emr.dto.javafx.FXContactPerson;

import java.util.List;

public interface DiabetesPassPopupController extends ContactScreenPopupController, HasListeners<DiabetesPassPopupControllerListener> {

    void setCareteam(List<FXContactPerson> careTeam);
}
