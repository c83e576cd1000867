/*
 * Declares a follow-up popup controller built around one FXPregnancy with its child info list, a
 * patient and a contact date. It reports to PregnancyFollowUpPopupControllerListener instances.
 */
package be.seldetor.emr.client.controller;

import be.seldetor.emr.client.HasListeners;
import be.seldetor.emr.dto.javafx.FXPatient;
import be.seldetor.emr.dto.javafx.FXPregnancy;
import be.seldetor.emr.dto.javafx.FXPregnancyChildInfo;

import java.util.Date;
import java.util.List;

public interface PregnancyFollowUpPopupController extends Controller, HasListeners<PregnancyFollowUpPopupControllerListener> {

    FXPregnancy getPregnancyModel();

    void setPregnancyModel(FXPregnancy fxPregnancy);

    void setChildFollowUpModel(List<FXPregnancyChildInfo> model);

    void setEditMode(boolean editPregnancy);

    void setPatient(FXPatient patient);

    void setContactDate(Date contactDate);

    /**
     * The flag states whether a pregnancy is being added, and the access attributes are configured
     * from it.
     */
    void configureAccessAttributes(boolean addingPregnancy);
}
