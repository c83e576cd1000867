/*
 * Completes one field error, begun by withError or andError, by adding its message. It then
 * returns to the stage that accepts more errors or the technical message.
 */
package be.seldetor.commons.core.exception.builder;

import be.seldetor.commons.core.exception.BaseRuntimeException;
import be.seldetor.commons.core.exception.errorcode.ErrorCode;
import be.seldetor.commons.core.exception.validation.ValidationErrorsHolder;

public interface ValidationErrorBuilderStep<T extends BaseRuntimeException & ValidationErrorsHolder, C extends ErrorCode<T>> {

    /**
     * Java picks the one- and two-argument overloads ahead of the varargs one.
     */
    AddMoreValidationErrorsStep<T, C> andMessage(String validationErrorMessageKey);

    AddMoreValidationErrorsStep<T, C> andMessage(String validationErrorMessageKey, Object arg);

    AddMoreValidationErrorsStep<T, C> andMessage(String validationErrorMessageKey, Object arg1, Object arg2);

    AddMoreValidationErrorsStep<T, C> andMessage(String validationErrorMessageKey, Object... args);

}
