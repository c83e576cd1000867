/*
 * Declares an editor for one FXPregnancyFollowUpEntry that also receives an FXPregnancy and the
 * patient. It reports save or cancel to PregnancyEditControllerListener instances.
 */
package be.seldetor.emr.client.controller;

import be.seldetor.emr.client.HasListeners;
import be.seldetor.emr.dto.javafx.FXPatient;
import be.seldetor.emr.dto.javafx.FXPregnancy;
import be.seldetor.emr.dto.javafx.FXPregnancyFollowUpEntry;

public interface PregnancyEditController extends Controller, HasListeners<PregnancyEditControllerListener> {

    void setModel(final FXPregnancyFollowUpEntry model);

    void setPregnancy(FXPregnancy fxPregnancy);

    void setPatient(final FXPatient patient);

}
