/*
 * Lab result details popup: a patient, a list of lab results, and one result shown with its
 * entries and a comparison flag; addLabResults adds to the list beside setLabResults, and
 * hideNavigation hides navigation. It shares LabResultPopUpControllerListener with
 * LabResultPopUpController.
 */
package be.seldetor.emr.client.controller;

import be.seldetor.emr.client.HasListeners;
import be.seldetor.emr.dto.javafx.FXLabResult;
import be.seldetor.emr.dto.javafx.FXLabResultEntry;
import be.seldetor.emr.dto.javafx.FXPatient;

import java.util.List;

public interface LabResultDetailsPopupController extends Controller, HasListeners<LabResultPopUpControllerListener> {

    void setPatient(FXPatient patient);

    void setModel(FXLabResult fxLabResult, List<FXLabResultEntry> entries, boolean comparison);

    void setLabResults(List<FXLabResult> results);

    void addLabResults(List<FXLabResult> results);

    void hideNavigation();

}
