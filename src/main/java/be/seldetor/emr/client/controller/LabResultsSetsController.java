/*
 * Controller for lab result sets. Callers set the patient, then print, reload, or pass in a
 * result-code selection with the same request type the overview listener receives.
 */
package be.seldetor.emr.client.controller;

import be.seldetor.emr.dto.javafx.FXPatient;
import be.seldetor.emr.dto.javafx.FXSearchResultCodeRequest;

public interface LabResultsSetsController extends Controller {

    void setPatient(FXPatient patient);

    void onPrint();

    void reloadLabResults();

    void onResultCodeSelected(final FXSearchResultCodeRequest request);
}
