/*
 * Declares a controller that also implements HasForm and notifies
 * PhysioPrescriptionControllerListener instances. Callers pass it a patient and an
 * FXPhysioApproach to add a prescription to or to open an overview for.
 */
package be.seldetor.emr.client.controller;

import be.seldetor.emr.client.HasForm;
import be.seldetor.emr.client.HasListeners;
import be.seldetor.emr.dto.javafx.FXPatient;
import be.seldetor.emr.dto.javafx.FXPhysioApproach;

public interface PhysioPrescriptionController extends Controller, HasListeners<PhysioPrescriptionControllerListener>, HasForm {

    void setPatient(FXPatient patient);

    void addPrescriptionTo(FXPhysioApproach selectedApproach);

    void openOverviewPrescription(FXPhysioApproach selectedApproach);

    /**
     * The flag states whether the refresh concerns the active tab.
     */
    void refreshPrescriptions(boolean onActiveTab);

}
