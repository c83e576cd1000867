/*
 * Loop point for collecting validation errors one at a time. andError starts another field error,
 * and technicalMessage closes the list and moves on to the user message stage.
 */
package be.seldetor.commons.core.exception.builder;

import be.seldetor.commons.core.exception.BaseRuntimeException;
import be.seldetor.commons.core.exception.errorcode.ErrorCode;
import be.seldetor.commons.core.exception.validation.ValidationErrorsHolder;

/**
 * The bound requires the built exception to also be a ValidationErrorsHolder, so only such
 * exception types can reach this stage.
 */
public interface AddMoreValidationErrorsStep<T extends BaseRuntimeException & ValidationErrorsHolder, C extends ErrorCode<T>> {

    ValidationErrorBuilderStep<T, C> andError(String field, Object value);

    SetUserMessageDeveloperDescriptionCauseOrFinishStep<T, C> technicalMessage(String technicalMessageKey);

    SetUserMessageDeveloperDescriptionCauseOrFinishStep<T, C> technicalMessage(String technicalMessageKey, Object arg);

    SetUserMessageDeveloperDescriptionCauseOrFinishStep<T, C> technicalMessage(String technicalMessageKey, Object arg1, Object arg2);

    SetUserMessageDeveloperDescriptionCauseOrFinishStep<T, C> technicalMessage(String technicalMessageKey, Object... args);

}
