/*
 * Declares a summary controller that receives a patient and a whole Collection of FXTreatment at
 * once, plus listener registration.
 */
package be.seldetor.emr.client.controller;

import be.seldetor.emr.client.HasListeners;
import be.seldetor.emr.dto.javafx.FXPatient;
import be.seldetor.emr.dto.javafx.FXTreatment;

import java.util.Collection;

public interface TreatmentSummaryController extends Controller, HasListeners<TreatmentSummaryControllerListener> {

    void setTreatments(Collection<FXTreatment> treatments);

    void setPatient(FXPatient patient);
}
