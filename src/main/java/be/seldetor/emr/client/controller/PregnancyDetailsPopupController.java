/*
 * Declares a details popup controller for a patient's pregnancies, reporting to
 * PregnancyDetailPopupControllerListener instances.
 */
package be.seldetor.emr.client.controller;

import be.seldetor.emr.client.HasListeners;
import be.seldetor.emr.dto.javafx.FXPatient;
import be.seldetor.emr.dto.javafx.FXPregnancy;
import be.seldetor.emr.dto.javafx.FXPregnancyChildInfo;

import java.util.List;
import java.util.Map;

public interface PregnancyDetailsPopupController extends Controller, HasListeners<PregnancyDetailPopupControllerListener> {
    /**
     * The map pairs each FXPregnancy with its list of FXPregnancyChildInfo, and selectedPregnancy
     * is passed with it as the chosen pregnancy.
     */
    void setModel(Map<FXPregnancy, List<FXPregnancyChildInfo>> model, FXPregnancy selectedPregnancy);

    void setPatient(final FXPatient patient);
}
