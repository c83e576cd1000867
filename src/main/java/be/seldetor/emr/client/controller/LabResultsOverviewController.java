/*
 * Contract for the lab results overview: a Controller that notifies
 * LabResultsOverviewControllerListener instances. Callers set the patient, health insurance and an
 * optional preselected result, and trigger print, reload, edit, the edit shortcut and delete.
 */
package be.seldetor.emr.client.controller;

import be.seldetor.emr.client.HasListeners;
import be.seldetor.emr.dto.javafx.FXHealthInsurance;
import be.seldetor.emr.dto.javafx.FXLabResult;
import be.seldetor.emr.dto.javafx.FXPatient;

public interface LabResultsOverviewController extends Controller, HasListeners<LabResultsOverviewControllerListener> {

    void setPatient(FXPatient patient);

    void onPrintOverview();

    void reloadLabResults();

    void onLabResultEdit(final FXLabResult labResult);

    void onEditShortcutPressed();

    void delete();

    void setPreselectedItem(final FXLabResult labResult);

    void setHealthInsurance(final FXHealthInsurance healthInsurance);

}
