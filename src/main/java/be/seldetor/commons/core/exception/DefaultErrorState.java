/*
 * Immutable ErrorState implementation that holds the seven values an exception is built from,
 * checked once at construction. ErrorState.of fills it from an ErrorCode plus a technical message,
 * cause and unique id, and BaseRuntimeException copies its fields out. equals, hashCode and
 * toString cover all seven fields.
 */
package be.seldetor.commons.core.exception;

import be.seldetor.commons.core.exception.errorcode.ErrorCode;
import be.seldetor.commons.core.exception.errorcode.ErrorCodeHttpStatus;

import java.util.Objects;

import org.apache.commons.lang3.Validate;
import org.apache.commons.lang3.builder.ToStringBuilder;

/**
 * The type parameter only marks which error code family the state belongs to; no field depends on
 * it.
 */
public class DefaultErrorState<T extends ErrorCode<?>> implements ErrorState<T> {
    private final String code;
    private final String technicalMessage;
    private final String messageForUser;
    private final String uniqueId;
    private final ErrorCodeHttpStatus httpStatus;
    private final String descriptionForIntegrator;
    private final Throwable cause;

    /**
     * Code, technical message, user message and unique id must be non-blank and the status
     * non-null; Validate throws NullPointerException for null and IllegalArgumentException for
     * blank values. The integrator description and the cause may be null.
     */
    public DefaultErrorState(final String code, final String technicalMessage, final String messageForUser, final String uniqueId, final ErrorCodeHttpStatus httpStatus, final String descriptionForIntegrator, final Throwable cause) {
        this.code = Validate.notBlank(code);
        this.technicalMessage = Validate.notBlank(technicalMessage);
        this.messageForUser = Validate.notBlank(messageForUser);
        this.uniqueId = Validate.notBlank(uniqueId);
        this.httpStatus = Validate.notNull(httpStatus);
        this.descriptionForIntegrator = descriptionForIntegrator;
        this.cause = cause;
    }

    @Override
    public String getCode() {
        return code;
    }

    @Override
    public String getTechnicalMessage() {
        return technicalMessage;
    }

    @Override
    public String getMessageForUser() {
        return messageForUser;
    }

    @Override
    public String getUniqueId() {
        return uniqueId;
    }

    @Override
    public ErrorCodeHttpStatus getHttpStatus() {
        return httpStatus;
    }

    @Override
    public String getDescriptionForIntegrator() {
        return descriptionForIntegrator;
    }

    @Override
    public Throwable getCause() {
        return cause;
    }

    @Override
    public boolean equals(final Object o) {
        if (this == o) {
            return true;
        }
        // Exact class match, so a subclass instance never equals a DefaultErrorState; the type
        // parameter is ignored, so states differing only in it are equal.
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        final DefaultErrorState that = (DefaultErrorState) o;
        // The cause is compared with its own equals, which for Throwable is identity, so two
        // states wrapping distinct but alike exceptions differ.
        return Objects.equals(code, that.code) &&
                Objects.equals(technicalMessage, that.technicalMessage) &&
                Objects.equals(messageForUser, that.messageForUser) &&
                Objects.equals(uniqueId, that.uniqueId) &&
                httpStatus == that.httpStatus &&
                Objects.equals(descriptionForIntegrator, that.descriptionForIntegrator) &&
                Objects.equals(cause, that.cause);
    }

    @Override
    public int hashCode() {
        return Objects.hash(code, technicalMessage, messageForUser, uniqueId, httpStatus, descriptionForIntegrator, cause);
    }

    @Override
    public String toString() {
        // Includes the technical message and the cause, so this text is for logs rather than for
        // users.
        return new ToStringBuilder(this)
                .append("code", code)
                .append("technicalMessage", technicalMessage)
                .append("messageForUser", messageForUser)
                .append("uniqueId", uniqueId)
                .append("httpStatus", httpStatus)
                .append("descriptionForIntegrator", descriptionForIntegrator)
                .append("cause", cause)
                .toString();
    }
}
