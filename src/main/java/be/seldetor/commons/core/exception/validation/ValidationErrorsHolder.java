/*
 * Gives access to a list of validation errors and whether their details may be shown.
 */
package be.seldetor.commons.core.exception.validation;

import java.util.List;

public interface ValidationErrorsHolder {

    boolean exposeErrorDetails();

    List<ValidationError> getValidationErrors();

}
