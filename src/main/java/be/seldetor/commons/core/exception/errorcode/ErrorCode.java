/*
 * Contract every error code meets: a code, a per-language user message, an integrator description
 * and an HTTP status. Two static methods start a staged builder. FullErrorCodeBuilder gathers
 * those values and finally passes itself, as an ErrorCode, to the supplied factory function, which
 * turns the collected state into the concrete code type C.
 */
package be.seldetor.commons.core.exception.errorcode;

import be.seldetor.commons.core.domain.Language;
import be.seldetor.commons.core.domain.i18n.I18NString;
import be.seldetor.commons.core.exception.BaseRuntimeException;

import java.util.function.Function;

/**
 * Make sure that the error code is unique!
 */
public interface ErrorCode<T extends BaseRuntimeException> {

    /**
     * Returns the unique code of this error. The unique code is a system wide string based identifier.
     *
     * @return the unique error code
     */
    String getCode();

    /**
     * Returns the translated human-readable message that can be displayed to the end-user.
     *
     * @return the message to display to the end-user
     */
    I18NString getMessageForUser();

    /**
     * Returns the translated human-readable message that can be displayed to the end-user.
     *
     * @param language
     *         the current viewing users language
     * @return the message to display to the end-user
     */
    String getMessageForUser(Language language);

    /**
     * Returns the human-readable description of the error that is targeted towards the intended integrator(s).
     *
     * @return the description for integrators
     */
    String getDescriptionForIntegrator();

    /**
     * The HTTP status code the {@link BaseRuntimeException} should represent.
     *
     * @return HTTP status code to represent the exception
     */
    ErrorCodeHttpStatus getHttpStatus();

    /**
     * Starts a code from scratch. The factory and status must be non-null and the code non-blank,
     * or the builder's constructor throws.
     */
    static <C extends ErrorCode> AddEnglishUserMessageOrUserMessages<C> newErrorCode(
            final Function<ErrorCode, C> factory,
            final String errorCode,
            final ErrorCodeHttpStatus statusCode) {
        return new FullErrorCodeBuilder<>(factory, errorCode, statusCode);
    }

    /**
     * Starts from an existing BaseErrorCode and returns the
     * OverruleEnglishUserMessageOrUserMessages stage, built by InheritingErrorCodeBuilder from
     * that parent.
     */
    static <C extends ErrorCode> OverruleEnglishUserMessageOrUserMessages<C> newErrorCode(
            final Function<ErrorCode, C> factory,
            final BaseRuntimeException.BaseErrorCode parentCode) {
        return new InheritingErrorCodeBuilder<>(factory, parentCode);
    }

}
