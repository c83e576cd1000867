/*
 * Declares a controller that registers TarificationControllerListener instances through
 * HasListeners. It opens pages for a patient, and some pages also take an approach or a
 * prescription.
 */
package be.seldetor.emr.client.controller;

import be.seldetor.emr.client.HasListeners;
import be.seldetor.emr.dto.javafx.FXPatient;
import be.seldetor.emr.dto.javafx.FXPhysioApproach;
import be.seldetor.emr.dto.javafx.FXPhysioPrescription;

public interface TarificationController extends Controller, HasListeners<TarificationControllerListener> {

    void openDefaultTarificationPage();

    void openPatientOverview(FXPatient patient);

    void openCounterCorrection(FXPatient patient, FXPhysioApproach physioApproach);

    /**
     * openSessionOverview is overloaded, and the compile-time type of the second argument picks
     * the variant, so passing a bare null literal there needs a cast.
     */
    void openSessionOverview(FXPatient patient, FXPhysioPrescription physioPrescription);

    void openSessionOverview(FXPatient patient, FXPhysioApproach physioApproach);

    void openStatistics(FXPatient patient);

    void openToReceive(FXPatient patient);

    void createApplicationSession();

    void setUrl(String url);

}
