/*
 * Extends ExceptionBuilder so that validation errors are gathered first, then the normal
 * technical-message, user-message, description and cause steps follow. Errors come one at a time
 * through ValidationErrorBuilder, which calls addError and returns this builder, or in bulk from
 * ValidationError lists or Jakarta Bean Validation constraint violations. build() reuses the
 * parent's constructState and passes the state, a true expose flag and the collected errors to the
 * factory instead of the parent's function.
 */
package be.seldetor.commons.core.exception;

import be.seldetor.commons.core.exception.builder.AddMoreValidationErrorsStep;
import be.seldetor.commons.core.exception.builder.AddValidationErrorStep;
import be.seldetor.commons.core.exception.builder.SetTechnicalMessageStep;
import be.seldetor.commons.core.exception.builder.ValidationErrorBuilderStep;
import be.seldetor.commons.core.exception.errorcode.ErrorCode;
import be.seldetor.commons.core.exception.validation.ValidationError;
import be.seldetor.commons.core.exception.validation.ValidationErrorsHolder;
import be.seldetor.commons.core.exception.validation.ValidationErrorsHolderExceptionFactory;

import jakarta.validation.ConstraintViolation;

import java.util.LinkedList;
import java.util.List;
import java.util.Set;
import java.util.stream.Collectors;

/**
 * Implements both the first error step and the more-errors step, so andError and withErrors work
 * after any number of earlier errors.
 */
class ValidationExceptionBuilder<T extends BaseRuntimeException & ValidationErrorsHolder, C extends ErrorCode<T>>
        extends ExceptionBuilder<T, C>
        implements AddValidationErrorStep<T, C>, AddMoreValidationErrorsStep<T, C> {

    /**
     * Gathers errors in the order they were added; duplicates are kept.
     */
    private final List<ValidationError> errors = new LinkedList<>();
    private final ValidationErrorsHolderExceptionFactory<T, C> factory;

    ValidationExceptionBuilder(final ValidationErrorsHolderExceptionFactory<T, C> factory, final C errorCode) {
        // The parent's function is null because build() is overridden here and never calls it.
        super(null, errorCode);
        this.factory = factory;
    }

    /**
     * Package-private hook used by ValidationErrorBuilder to add the error it has just built.
     */
    void addError(final ValidationError error) {
        errors.add(error);
    }

    @Override
    public ValidationErrorBuilderStep<T, C> andError(final String field, final Object value) {
        // andError and withError act the same; they differ only in the step interface they belong
        // to.
        return new ValidationErrorBuilder<>(field, value, this);
    }

    @Override
    public ValidationErrorBuilderStep<T, C> withError(final String field, final Object value) {
        return new ValidationErrorBuilder<>(field, value, this);
    }

    @Override
    public SetTechnicalMessageStep<T, C> withErrors(final List<ValidationError> validationErrors) {
        // Appends to any errors added before and moves on to the technical-message step; a null
        // list throws NullPointerException from addAll.
        this.errors.addAll(validationErrors);
        return this;
    }

    @Override
    public SetTechnicalMessageStep<T, C> withErrors(final Set<? extends ConstraintViolation<?>> constraintViolations) {
        // Each violation becomes one error from its property path text, rejected value and
        // interpolated message, for example path "address.zip", value "12" and "size must be 4".
        return withErrors(constraintViolations.stream()
                .map(cv -> new ValidationError(cv.getPropertyPath().toString(), cv.getInvalidValue(), cv.getMessage()))
                .collect(Collectors.toList()));
    }

    @Override
    public T build() {
        // Same state as the parent's build, including the locale-based choice of user message and
        // a new unique id.
        ErrorState<C> errorState = constructState();
        // Passes this builder's own error list together with a fixed true flag for exposing error
        // details.
        return factory.newInstance(errorState, true, errors);
    }
}
