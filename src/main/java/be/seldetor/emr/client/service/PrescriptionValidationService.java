/*
 * Single check that reports an invalid prescription by throwing RuntimeValidationException instead
 * of returning a result.
 */
package be.seldetor.emr.client.service;

import be.seldetor.emr.common.exceptions.RuntimeValidationException;
import be.seldetor.emr.dto.javafx.FXPrescription;

public interface PrescriptionValidationService {
    void validate(FXPrescription fxPrescription) throws RuntimeValidationException;
}
