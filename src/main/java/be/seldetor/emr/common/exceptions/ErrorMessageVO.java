/*
 * Immutable error payload that Jackson reads from and writes to JSON. It holds a code, message
 * texts, a unique id, a log message, stack trace lines and validation errors. Jackson builds it
 * through the @JsonCreator constructor. A type name in the JSON chooses PayerErrorMessageVO or
 * VaultErrorMessageVO, and JSON without a type name is read as this class.
 */
package be.seldetor.emr.common.exceptions;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonRootName;
import com.fasterxml.jackson.annotation.JsonSubTypes;
import com.fasterxml.jackson.annotation.JsonTypeInfo;

import java.util.Collections;
import java.util.List;

/**
 * The root name applies only when root wrapping is enabled on the ObjectMapper in use.
 */
@JsonRootName("ErrorMessage")
@JsonIgnoreProperties(ignoreUnknown = true)
@JsonTypeInfo(use = JsonTypeInfo.Id.NAME, defaultImpl = ErrorMessageVO.class)
@JsonSubTypes({
        @JsonSubTypes.Type(value = PayerErrorMessageVO.class, name = "payer"),
        @JsonSubTypes.Type(value = VaultErrorMessageVO.class, name = "vault")
})
public class ErrorMessageVO {

    private final String code;
    private final String message;
    private final String description;
    private final String uniqueId;
    private final String logMessage;
    private final List<String> stacktrace;
    private final List<ValidationErrorVO> validationErrors;

    @JsonCreator
    public ErrorMessageVO(@JsonProperty("code") final String code,
                          @JsonProperty("message") final String message,
                          @JsonProperty("description") final String description,
                          @JsonProperty("uniqueId") final String uniqueId,
                          @JsonProperty("logMessage") final String logMessage,
                          @JsonProperty("stacktrace") final List<String> stacktrace,
                          @JsonProperty("validationErrors") final List<ValidationErrorVO> validationErrors) {
        this.code = code;
        this.message = message;
        this.description = description;
        this.uniqueId = uniqueId;
        this.logMessage = logMessage;
        // The lists are wrapped as read-only views, so callers cannot change them through the
        // getters, but the views still show later changes to the lists passed in; a null list
        // stays null rather than becoming empty.
        this.stacktrace = stacktrace == null ? null : Collections.unmodifiableList(stacktrace);
        this.validationErrors = validationErrors == null ? null : Collections.unmodifiableList(validationErrors);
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

    public List<String> getStacktrace() {
        return stacktrace;
    }

    public List<ValidationErrorVO> getValidationErrors() {
        return validationErrors;
    }

    @Override
    public String toString() {
        // The label is always Error, so subclass instances print the same way; null lists print as
        // null.
        return "Error{" +
                "code='" + code + '\'' +
                ", message='" + message + '\'' +
                ", description='" + description + '\'' +
                ", uniqueId='" + uniqueId + '\'' +
                ", logMessage='" + logMessage + '\'' +
                ", stacktrace=" + stacktrace +
                ", validationErrors=" + validationErrors +
                '}';
    }

}
