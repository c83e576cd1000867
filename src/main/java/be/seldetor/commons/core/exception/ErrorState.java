/*
 * Contract for the values a BaseRuntimeException is built from, plus static factories that make
 * them. Each factory except the last validates its arguments and takes code, status, integrator
 * description and the user message in the current request language from the ErrorCode. It then
 * either generates a unique id or uses the given one. The last factory copies an existing
 * exception and makes it the cause. The factories return the raw type so callers can assign the
 * result to any ErrorState<T> with only an unchecked warning.
 */
package be.seldetor.commons.core.exception;

import be.seldetor.commons.core.domain.Language;
import be.seldetor.commons.core.exception.errorcode.ErrorCode;
import be.seldetor.commons.core.exception.errorcode.ErrorCodeHttpStatus;
import be.seldetor.commons.core.util.IdGenerator;

import org.apache.commons.lang3.StringUtils;
import org.apache.commons.lang3.Validate;
import org.springframework.context.i18n.LocaleContextHolder;

/**
 * T names the error code family only; no method here returns or takes a T.
 */
public interface ErrorState<T extends ErrorCode<?>> {

    /**
     * Lookup key for the {@link ErrorCode}.
     * @return The unique key for this {@link ErrorCode}.
     */
    String getCode();

    /**
     * Becomes the Throwable message of the exception, so it holds the technical details rather
     * than user text.
     */
    String getTechnicalMessage();

    /** Get the {@link ErrorCode#getMessageForUser(Language)} from the converted Error Code. */
    String getMessageForUser();

    /**
     * A unique identifier which can be used to locate all technical details of this exception in the logs.
     * For easy communication with the user.
     */
    String getUniqueId();

    /** Get the {@link ErrorCode#getHttpStatus()} from the converted Error Code. */
    ErrorCodeHttpStatus getHttpStatus();

    /** Get the {@link ErrorCode#getDescriptionForIntegrator()} from the converted Error Code.   */
    String getDescriptionForIntegrator();

    /**
     * Null for states made without a cause.
     */
    Throwable getCause();

    /**
     * Create an ErrorState object for the supplied ErrorCode.
     * @param errorCode the errorCode
     * @param technicalMessage the technicalMessage
     * @return an ErrorState
     */
    static ErrorState of(final ErrorCode errorCode, final String technicalMessage) {
        // A null error code throws NullPointerException; a blank technical message throws
        // IllegalArgumentException.
        Validate.notNull(errorCode);
        Validate.notBlank(technicalMessage);
        // Language comes from the locale that Spring's LocaleContextHolder holds for the current
        // thread, with Language.EN passed as the fallback for forLocale.
        final Language language = Language.forLocale(LocaleContextHolder.getLocale(), Language.EN);
        // A fresh id is generated for every call, so two states from the same code and message
        // still differ.
        return new DefaultErrorState<>(
                errorCode.getCode(),
                technicalMessage,
                errorCode.getMessageForUser(language),
                IdGenerator.generateUniqueId(),
                errorCode.getHttpStatus(),
                errorCode.getDescriptionForIntegrator(),
                null);
    }

    /**
     * Create an ErrorState object for the supplied ErrorCode and uniqueId.
     * @param errorCode the errorCode
     * @param technicalMessage the technicalMessage
     * @param uniqueId the uniqueId
     * @return an ErrorState
     */
    static ErrorState of(final ErrorCode errorCode, final String technicalMessage, final String uniqueId) {
        // Variant for callers that already hold an id, so several log entries can point to the
        // same error.
        Validate.notNull(errorCode);
        Validate.notBlank(technicalMessage);
        Validate.notBlank(uniqueId);
        final Language language = Language.forLocale(LocaleContextHolder.getLocale(), Language.EN);
        return new DefaultErrorState<>(
                errorCode.getCode(),
                technicalMessage,
                errorCode.getMessageForUser(language),
                uniqueId,
                errorCode.getHttpStatus(),
                errorCode.getDescriptionForIntegrator(),
                null);
    }

    /**
     * Create an ErrorState object for the supplied ErrorCode, message, and cause.
     */
    static ErrorState of(final ErrorCode errorCode, final String technicalMessage, final Throwable cause) {
        Validate.notNull(errorCode);
        Validate.notBlank(technicalMessage);
        // Unlike the two-argument variant, a cause is mandatory here.
        Validate.notNull(cause);
        final Language language = Language.forLocale(LocaleContextHolder.getLocale(), Language.EN);
        return new DefaultErrorState<>(
                errorCode.getCode(),
                technicalMessage,
                errorCode.getMessageForUser(language),
                IdGenerator.generateUniqueId(),
                errorCode.getHttpStatus(),
                errorCode.getDescriptionForIntegrator(),
                cause);
    }

    /**
     * Create an ErrorState object for the supplied ErrorCode, message, uniqueId, and cause.
     */
    static ErrorState of(final ErrorCode errorCode, final String technicalMessage, final Throwable cause, final String uniqueId) {
        Validate.notNull(errorCode);
        Validate.notBlank(technicalMessage);
        Validate.notNull(cause);
        Validate.notBlank(uniqueId);
        final Language language = Language.forLocale(LocaleContextHolder.getLocale(), Language.EN);
        return new DefaultErrorState<>(
                errorCode.getCode(),
                technicalMessage,
                errorCode.getMessageForUser(language),
                uniqueId,
                errorCode.getHttpStatus(),
                errorCode.getDescriptionForIntegrator(),
                cause);
    }

    /**
     * Create an ErrorState object for the supplied errorCode and cause.
     */
    static ErrorState of(final ErrorCode errorCode, final Throwable cause) {
        Validate.notNull(errorCode);
        Validate.notNull(cause);
        // Without a usable cause message the text names the cause's class, e.g. new
        // IllegalStateException() gives "No details for exception of type: class
        // java.lang.IllegalStateException".
        final String technicalMessage = StringUtils.defaultIfBlank(cause.getMessage(), "No details for exception of type: " + cause.getClass());

        final Language language = Language.forLocale(LocaleContextHolder.getLocale(), Language.EN);

        return new DefaultErrorState<>(
                errorCode.getCode(),
                technicalMessage,
                errorCode.getMessageForUser(language),
                IdGenerator.generateUniqueId(),
                errorCode.getHttpStatus(),
                errorCode.getDescriptionForIntegrator(),
                cause);
    }

    /**
     * Create an ErrorState object for the supplied errorCode, cause, and uniqueId.
     */
    static ErrorState of(final ErrorCode errorCode, final Throwable cause, final String uniqueId) {
        Validate.notNull(errorCode);
        Validate.notNull(cause);
        // Same as the variant above but keeps the given id instead of generating one.
        Validate.notBlank(uniqueId);
        final String technicalMessage = StringUtils.defaultIfBlank(cause.getMessage(), "No details for exception of type: " + cause.getClass());

        final Language language = Language.forLocale(LocaleContextHolder.getLocale(), Language.EN);

        return new DefaultErrorState<>(
                errorCode.getCode(),
                technicalMessage,
                errorCode.getMessageForUser(language),
                uniqueId,
                errorCode.getHttpStatus(),
                errorCode.getDescriptionForIntegrator(),
                cause);
    }

    /**
     * Create an ErrorState object from an existing BaseRuntimeException, which becomes the cause.
     */
    static ErrorState of(final BaseRuntimeException e) {
        Validate.notNull(e);
        // The existing user message, status and id are copied rather than re-resolved, so the
        // language of the first state is kept, and the exception itself becomes the cause; the
        // constructor's checks run again on the copied values.
        return new DefaultErrorState<>(e.getCode(), e.getTechnicalMessage(), e.getMessageForUser(), e.getUniqueId(), e.getHttpStatus(), e.getDescriptionForIntegrator(), e);
    }
}
