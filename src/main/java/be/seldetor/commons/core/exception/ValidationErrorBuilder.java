/*
 * Helper step that records one validation error for a field and value, then returns control to the
 * validation exception builder that created it. Each andMessage variant formats the message,
 * builds a ValidationError from the field, value and message, adds it to the outer builder's list
 * and returns that builder, so further errors or the technical message can follow. One instance
 * records exactly one error per call.
 */
package be.seldetor.commons.core.exception;

import be.seldetor.commons.core.exception.builder.AddMoreValidationErrorsStep;
import be.seldetor.commons.core.exception.builder.ValidationErrorBuilderStep;
import be.seldetor.commons.core.exception.errorcode.ErrorCode;
import be.seldetor.commons.core.exception.validation.ValidationError;
import be.seldetor.commons.core.exception.validation.ValidationErrorsHolder;

import org.apache.commons.lang3.Validate;
import org.slf4j.helpers.MessageFormatter;

/**
 * T must be both an exception and a holder of validation errors, matching what
 * ValidationExceptionBuilder builds.
 */
class ValidationErrorBuilder<T extends BaseRuntimeException & ValidationErrorsHolder, C extends ErrorCode<T>> implements ValidationErrorBuilderStep<T, C> {

    private final ValidationExceptionBuilder<T, C> outerBuilder;
    private final String field;
    private final Object value;
    private String message;

    /**
     * The field must not be null, but the rejected value may be null, for example when a required
     * input was left out.
     */
    ValidationErrorBuilder(final String field, final Object value, final ValidationExceptionBuilder<T, C> outerBuilder) {
        this.field = Validate.notNull(field);
        this.value = value;
        this.outerBuilder = outerBuilder;
    }

    @Override
    public AddMoreValidationErrorsStep<T, C> andMessage(final String message) {
        // The message is not checked for blankness, only for null.
        this.message = Validate.notNull(message);
        return buildAddAndReturn();
    }

    @Override
    public AddMoreValidationErrorsStep<T, C> andMessage(final String message, final Object arg) {
        // Uses SLF4J {} placeholders, for example "must be at most {}" with 10 gives "must be at
        // most 10".
        this.message = MessageFormatter.format(Validate.notNull(message), arg).getMessage();
        return buildAddAndReturn();
    }

    @Override
    public AddMoreValidationErrorsStep<T, C> andMessage(final String message, final Object arg1, final Object arg2) {
        this.message = MessageFormatter.format(Validate.notNull(message), arg1, arg2).getMessage();
        return buildAddAndReturn();

    }

    @Override
    public AddMoreValidationErrorsStep<T, C> andMessage(final String message, final Object... args) {
        this.message = MessageFormatter.arrayFormat(Validate.notNull(message), args).getMessage();
        return buildAddAndReturn();
    }

    /**
     * Calling andMessage twice on the same instance adds a second error for the same field and
     * value; the builder keeps no record of what it already added.
     */
    private AddMoreValidationErrorsStep<T, C> buildAddAndReturn() {
        final ValidationError validationError = new ValidationError(field, value, message);
        outerBuilder.addError(validationError);
        return outerBuilder;
    }
}
