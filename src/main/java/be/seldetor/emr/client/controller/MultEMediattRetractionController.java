/*
 * Retraction controller built around a RetractionOverview model, which it both accepts and
 * returns, plus the patient. Results go to its listener.
 */
package be.seldetor.emr.client.controller;

import be.seldetor.emr.client.HasListeners;
import be.seldetor.emr.client.view.data.multemediatt.RetractionOverview;
import be.seldetor.emr.dto.javafx.FXPatient;

public interface MultEMediattRetractionController extends Controller, HasListeners<MultEMediattRetractionControllerListener> {
    RetractionOverview getModel();

    void setModel(RetractionOverview retractionOverview);

    void setPatient(FXPatient patient);
}
