/*
 * Declares an adult vaccination scheme controller with listeners typed on a view-package listener,
 * a patient setter and a print operation.
 */
package be.seldetor.emr.client.controller;

import be.seldetor.emr.client.HasListeners;
import be.seldetor.emr.client.view.VaccinationAdultSchemeViewListener;
import be.seldetor.emr.dto.javafx.FXPatient;

public interface VaccinationAdultSchemeController extends Controller, HasListeners<VaccinationAdultSchemeViewListener> {
    void setPatient(FXPatient patient);

    void onPrintOverview();
}
