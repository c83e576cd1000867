/*
 * Holds a fixed, non-empty list of validation errors along with a flag telling whether their
 * details may be exposed.
 */
package be.seldetor.commons.core.exception.validation;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.apache.commons.lang3.Validate;

public class SimpleValidationErrorsHolder implements ValidationErrorsHolder {

    private final boolean exposeErrorDetails;
    private final List<ValidationError> validationErrors;

    public SimpleValidationErrorsHolder(boolean exposeErrorDetails, List<ValidationError> validationErrors) {
        this.exposeErrorDetails = exposeErrorDetails;
        // Copying first means later changes to the caller's list don't reach this holder. An empty
        // list throws IllegalArgumentException, and a null list fails in the ArrayList
        // constructor.
        this.validationErrors = Validate.notEmpty(new ArrayList<>(validationErrors));
    }

    @Override
    public boolean exposeErrorDetails() {
        return exposeErrorDetails;
    }

    @Override
    public List<ValidationError> getValidationErrors() {
        // Callers get a read-only view, so the list stays as built.
        return Collections.unmodifiableList(validationErrors);
    }
}
