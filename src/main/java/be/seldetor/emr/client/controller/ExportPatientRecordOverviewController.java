/*
 * Overview of a patient's record exports; refresh is redeclared from a parent interface so it is
 * part of this contract.
 */
package be.seldetor.emr.client.controller;

import be.seldetor.emr.client.HasListeners;
import be.seldetor.emr.dto.javafx.FXPatient;

public interface ExportPatientRecordOverviewController extends Controller, HasListeners<ExportPatientRecordOverviewControllerListener> {

    void setPatient(FXPatient patient);

    @Override
    void refresh();
}
