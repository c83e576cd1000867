/*
 * AI Companion controller: the owner sets the patient and the problem, by code alone or code plus
 * text, and can open the Credits tab.
 */
package be.seldetor.emr.client.controller;

import be.seldetor.emr.client.HasListeners;
import be.seldetor.emr.dto.javafx.FXPatient;

public interface AiCompanionController extends Controller, HasListeners<AiCompanionControllerListener> {

    void setPatient(FXPatient patient);

    void setProblemCode(String code);

    void setProblem(String code, String text);

    /**
     * Opens the Credits tab in the AI Companion.
     */
    void openCredits();
}
