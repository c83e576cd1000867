/*
 * Entry stage for validation exceptions. It offers either a single field error, which is then
 * completed with a message, or a whole batch given as ValidationError objects or as
 * jakarta.validation constraint violations.
 */
package be.seldetor.commons.core.exception.builder;

import be.seldetor.commons.core.exception.BaseRuntimeException;
import be.seldetor.commons.core.exception.errorcode.ErrorCode;
import be.seldetor.commons.core.exception.validation.ValidationError;
import be.seldetor.commons.core.exception.validation.ValidationErrorsHolder;

import jakarta.validation.ConstraintViolation;

import java.util.List;
import java.util.Set;

public interface AddValidationErrorStep<T extends BaseRuntimeException & ValidationErrorsHolder, C extends ErrorCode<T>> {

    ValidationErrorBuilderStep<T, C> withError(String field, Object value);

    /**
     * The batch overloads skip the per-error loop and go straight to the technical message stage.
     */
    SetTechnicalMessageStep<T, C> withErrors(List<ValidationError> validationErrors);

    SetTechnicalMessageStep<T, C> withErrors(Set<? extends ConstraintViolation<?>> constraintViolations);

}
