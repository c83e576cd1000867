/*
 * Declares two operations: building a prefilled SaveRequest from a patient id, and updating an
 * FXLetter from a custom message, which may throw any exception.
 */
package be.seldetor.emr.client.strategy.eforms;

import be.seldetor.emr.bindings.healthconnect.eforms.v1_0.SaveRequest;
import be.seldetor.emr.dto.javafx.FXLetter;

public interface EFormsStrategy {
    SaveRequest getPrefilledRequest(String patientId);
    void updateLetterFromEForms(final String customMessage, final FXLetter fxLetter) throws Exception;
}
