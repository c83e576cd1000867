/*
 * Declares a child scheme controller that is itself a VaccinationSchemeViewListener and also
 * registers VaccinationSchemeChildControllerListener instances. It also takes a patient and can
 * print.
 */
package be.seldetor.emr.client.controller;

import be.seldetor.emr.dto.javafx.FXPatient;

public interface VaccinationChildSchemeController extends Controller, VaccinationSchemeViewListener {
    void addListener(VaccinationSchemeChildControllerListener listener);

    void removeListener(VaccinationSchemeChildControllerListener listener);

    void setPatient(FXPatient patient);

    void onPrintOverview();
}
