/*
 * User-update error payload that adds only a distinct type to ErrorMessageVO. It is built either
 * by Jackson from JSON or by copying another ErrorMessageVO, and both paths give the superclass
 * the same seven fields in the same order.
 */
package be.seldetor.emr.common.exceptions;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.List;

public class UserUpdateErrorMessageVO extends ErrorMessageVO {

    /**
     * Jackson calls this creator when reading JSON and binds each parameter by the property name
     * shown, so the incoming keys must match these names exactly.
     */
    @JsonCreator
    public UserUpdateErrorMessageVO(@JsonProperty("code") final String code,
            @JsonProperty("message") final String message,
            @JsonProperty("description") final String description,
            @JsonProperty("uniqueId") final String uniqueId,
            @JsonProperty("logMessage") final String logMessage,
            @JsonProperty("stacktrace") final List<String> stacktrace,
            @JsonProperty("validationErrors") final List<ValidationErrorVO> validationErrors) {
        super(code, message, description, uniqueId, logMessage, stacktrace, validationErrors);
    }

    /**
     * Rebuilds the payload from another ErrorMessageVO's getters in the creator's field order;
     * UserUpdateException uses this to convert received payloads.
     */
    public UserUpdateErrorMessageVO(final ErrorMessageVO errorMessageVO) {
        super(
                errorMessageVO.getCode(),
                errorMessageVO.getMessage(),
                errorMessageVO.getDescription(),
                errorMessageVO.getUniqueId(),
                errorMessageVO.getLogMessage(),
                errorMessageVO.getStacktrace(),
                errorMessageVO.getValidationErrors()
        );
    }
}
