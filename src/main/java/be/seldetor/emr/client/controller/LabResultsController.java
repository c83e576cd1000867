/*
 * Contract for the lab results controller: an editable overview of FXLabResult sub-contact items
 * that takes LabResultsControllerListener registrations through HasListeners. Callers supply the
 * patient and health insurance, then trigger reloads, configuration refreshes, lab requests and
 * selection of a given result.
 */
package be.seldetor.emr.client.controller;

import be.seldetor.emr.client.HasListeners;
import be.seldetor.emr.dto.javafx.FXClientConfigurationData;
import be.seldetor.emr.dto.javafx.FXHealthInsurance;
import be.seldetor.emr.dto.javafx.FXLabResult;
import be.seldetor.emr.dto.javafx.FXPatient;

public interface LabResultsController extends SubContactItemEditableOverviewController<FXLabResult>, HasListeners<LabResultsControllerListener> {

    void setPatient(FXPatient patient);

    void setHealthInsurance(FXHealthInsurance healthInsurance);

    void reloadLabResults();

    void doRefreshClientConfigurationData(final FXClientConfigurationData configurationData);

    void runLabRequest();

    /**
     * Keyword overload of runLabRequest; the no-argument form passes no keyword.
     */
    void runLabRequest(final String keyword);

    void selectLabResult(final FXLabResult labResult);
}
