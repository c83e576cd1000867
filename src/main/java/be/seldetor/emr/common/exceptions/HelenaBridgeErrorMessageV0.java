/*
 * Subtype of ErrorMessageVO with the same seven JSON properties, created either through its
 * @JsonCreator constructor or by copying any ErrorMessageVO. It adds no fields; both constructors
 * hand everything to the parent constructor.
 */
package be.seldetor.emr.common.exceptions;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.List;

public class HelenaBridgeErrorMessageV0 extends ErrorMessageVO {

    @JsonCreator
    public HelenaBridgeErrorMessageV0(final @JsonProperty("code") String code,
                                      final @JsonProperty("message") String message,
                                      final @JsonProperty("description") String description,
                                      final @JsonProperty("uniqueId") String uniqueId,
                                      final @JsonProperty("logMessage") String logMessage,
                                      final @JsonProperty("stacktrace") List<String> stacktrace,
                                      final @JsonProperty("validationErrors") List<ValidationErrorVO> validationErrors) {
        super(code, message, description, uniqueId, logMessage, stacktrace, validationErrors);
    }

    public HelenaBridgeErrorMessageV0(final ErrorMessageVO errorMessageVO) {
        // The copy passes the source's lists back through the parent constructor, which wraps them
        // again as read-only views, so the copy shares list contents with the source instead of
        // duplicating them; null lists stay null.
        super(errorMessageVO.getCode(), errorMessageVO.getMessage(), errorMessageVO.getDescription(), errorMessageVO.getUniqueId(), errorMessageVO.getLogMessage(), errorMessageVO.getStacktrace(), errorMessageVO.getValidationErrors());
    }

}
