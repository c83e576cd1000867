/*
 * JSON error body exchanged over REST and used as the error body carried by
 * BaseExternalServiceException. Jackson builds it through the annotated constructor, skips unknown
 * properties on read and leaves out null properties on write, so every field is optional.
 */
package be.seldetor.commons.core.exception;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonRootName;

import java.util.Collections;
import java.util.List;

import org.apache.commons.lang3.builder.ToStringBuilder;

/**
 * Exception object used by REST and converted to and from JSON. Uses jackson annotations to set the property names of the JSON object.
 */
@JsonInclude(JsonInclude.Include.NON_NULL)
@JsonRootName(value = "ErrorMessage")
@JsonIgnoreProperties(ignoreUnknown = true)
public class ErrorMessageDTO {
    private final String code;
    private final String message;
    private final String description;
    private final String uniqueId;
    /**
     * Used by BaseExternalServiceException as its exception text in preference to message when
     * non-blank.
     */
    private final String logMessage;
    /**
     * Elements are left as Object, so each entry keeps whatever JSON shape Jackson gave it, such
     * as maps or strings.
     */
    private final List<Object> stacktrace;

    @JsonCreator
    public ErrorMessageDTO(@JsonProperty("code") final String code,
                           @JsonProperty("message") final String message,
                           @JsonProperty("description") final String description,
                           @JsonProperty("uniqueId") final String uniqueId,
                           @JsonProperty("logMessage") final String logMessage,
                           @JsonProperty("stacktrace") final List<Object> stacktrace) {
        this.code = code;
        this.message = message;
        this.description = description;
        this.uniqueId = uniqueId;
        this.logMessage = logMessage;
        // The list reference is kept as given, so later changes through the caller's list show in
        // getStacktrace.
        this.stacktrace = stacktrace;
    }

    public String getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    public String getDescription() {
        return description;
    }

    public String getUniqueId() {
        return uniqueId;
    }

    public String getLogMessage() {
        return logMessage;
    }

    public List<Object> getStacktrace() {
        // Returns a read-only view, or null when absent so the NON_NULL rule still drops the
        // property on write.
        return stacktrace == null ? null : Collections.unmodifiableList(stacktrace);
    }

    @Override
    public String toString() {
        final ToStringBuilder toStringBuilder = new ToStringBuilder(this)
                .append("code", code)
                .append("message", message)
                .append("description", description)
                .append("uniqueId", uniqueId)
                .append("logMessage", logMessage)
                .append("stacktrace", stacktrace);
        return toStringBuilder.toString();

    }
}
