/*
 * Creates an exception T that is both a BaseRuntimeException and a ValidationErrorsHolder, from an
 * error state plus the validation errors and exposure flag.
 */
package be.seldetor.commons.core.exception.validation;

import be.seldetor.commons.core.exception.BaseRuntimeException;
import be.seldetor.commons.core.exception.ErrorState;
import be.seldetor.commons.core.exception.errorcode.ErrorCode;

import java.util.List;

public interface ValidationErrorsHolderExceptionFactory<T extends BaseRuntimeException & ValidationErrorsHolder, C extends ErrorCode<T>> {

    T newInstance(ErrorState<C> state, boolean exposeErrorDetails, List<ValidationError> validationErrors);
}
