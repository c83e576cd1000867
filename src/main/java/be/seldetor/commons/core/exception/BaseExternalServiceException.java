/*
 * Carries an HTTP status and, when the external service sent one, its parsed error body, and lets
 * callers test the body's error code.
 */
package be.seldetor.commons.core.exception;

import java.util.Optional;

import org.apache.commons.lang3.StringUtils;
import org.springframework.http.HttpStatusCode;

/**
 * Exception for an error returned by an external resource, holding the HTTP status and the optional error body.
 */
public class BaseExternalServiceException extends RuntimeException {
    private static final long serialVersionUID = 2695959783112247969L;

    /**
     * Marked transient, so after Java deserialization it is null and getErrorMessage returns
     * empty.
     */
    private final transient ErrorMessageDTO errorMessage;
    private final HttpStatusCode status;

    protected BaseExternalServiceException(final ErrorMessageDTO errorMessage, final HttpStatusCode status) {
        // The exception text prefers the body's logMessage and falls back to message when that is
        // blank, giving "[<status>]: <text>".
        super("[%s]: %s".formatted(status, StringUtils.defaultIfBlank(errorMessage.getLogMessage(), errorMessage.getMessage())));
        this.errorMessage = errorMessage;
        this.status = status;
    }

    /**
     * No error body.
     */
    protected BaseExternalServiceException(final HttpStatusCode status) {
        super("[%s]".formatted(status));
        this.errorMessage = null;
        this.status = status;
    }

    public Optional<ErrorMessageDTO> getErrorMessage() {
        return Optional.ofNullable(errorMessage);
    }

    /**
     * Compares ignoring case; false when there is no body, the body has no code, or errorCode is
     * null.
     */
    public boolean hasErrorCode(final String errorCode) {
        return getErrorMessage()
                .map(ErrorMessageDTO::getCode)
                .map(code -> code.equalsIgnoreCase(errorCode))
                .orElse(false);
    }

    public boolean hasErrorCode(final BaseRuntimeException.BaseErrorCode errorCode) {
        return hasErrorCode(errorCode.getCode());
    }

    public HttpStatusCode getStatus() {
        return status;
    }
}
