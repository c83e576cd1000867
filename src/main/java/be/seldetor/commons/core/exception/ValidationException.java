/*
 * Exception for invalid user input, carrying the list of field errors and a flag that says whether
 * those details may be shown. Instances come from ValidationExceptionBuilder through a
 * package-private constructor, and its only error code is INPUT_VALIDATION_ERROR, an HTTP 422 with
 * user messages in English, Dutch and French and advice for integrators not to retry without
 * changing the input.
 */
package be.seldetor.commons.core.exception;

import be.seldetor.commons.core.exception.errorcode.AbstractErrorCode;
import be.seldetor.commons.core.exception.errorcode.ErrorCode;
import be.seldetor.commons.core.exception.errorcode.ErrorCodeHttpStatus;
import be.seldetor.commons.core.exception.validation.ValidationError;
import be.seldetor.commons.core.exception.validation.ValidationErrorsHolder;

import java.util.Collections;
import java.util.List;

/**
 * This type of exception can be used to indicate that the user provided invalid input. It carries a list of
 * validation errors, so that the end user can correct the inputs and resubmit the request.
 */
public final class ValidationException extends BaseRuntimeException implements ValidationErrorsHolder {

    /**
     * Set by the creator; ValidationExceptionBuilder always passes true.
     */
    private final boolean exposeErrorDetails;
    private final List<ValidationError> errors;

    /**
     * Package-private so the exception is created through the builder; the errors list is kept as
     * passed in.
     */
    ValidationException(final ErrorState<ValidationErrorCode> state, final boolean exposeErrorDetails, final List<ValidationError> errors) {
        super(state);
        this.exposeErrorDetails = exposeErrorDetails;
        this.errors = errors;
    }

    @Override
    public boolean exposeErrorDetails() {
        return exposeErrorDetails;
    }

    @Override
    public List<ValidationError> getValidationErrors() {
        // A read-only view, so callers cannot change it, but changes made to the original list
        // still show through.
        return Collections.unmodifiableList(errors);
    }

    public final static class ValidationErrorCode extends AbstractErrorCode<ValidationException> {

        /**
         * Built by ErrorCode.newErrorCode with the private constructor below as factory, the code
         * string and status UNPROCESSABLE_ENTITY, then the three translations and the description
         * for integrators.
         */
        public static final ValidationErrorCode INPUT_VALIDATION_ERROR = ErrorCode.newErrorCode(
                ValidationErrorCode::new, "input_validation_error", ErrorCodeHttpStatus.UNPROCESSABLE_ENTITY)
                .en("Your input contains errors.")
                .nl("Uw invoer bevat fouten.")
                .fr("Votre entr\u00e9e contient des erreurs.")
                .developerDescription("Check the error messages contained in this response to correct your input and try again. This error is entirely related to your input. Do not retry without changing the input.");

        /**
         * Private so no other validation error codes can be created outside this class.
         */
        private ValidationErrorCode(final ErrorCode errorCode) {
            super(errorCode);
        }
    }
}
