/*
 * Vault-specific error payload with the same content as ErrorMessageVO, registered under the
 * Jackson type name vault. It is built either from JSON through the creator or by copying any
 * ErrorMessageVO, which is how VaultException converts what it receives.
 */
package be.seldetor.emr.common.exceptions;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonTypeName;

import java.util.List;

@JsonTypeName("vault")
public class VaultErrorMessageVO extends ErrorMessageVO {


    /**
     * Jackson calls this creator when reading JSON and binds each parameter by the property name
     * shown, so the payload keys must match these names exactly.
     */
    @JsonCreator
    public VaultErrorMessageVO(@JsonProperty("code") final String code,
            @JsonProperty("message") final String message,
            @JsonProperty("description") final String description,
            @JsonProperty("uniqueId") final String uniqueId,
            @JsonProperty("logMessage") final String logMessage,
            @JsonProperty("stacktrace") final List<String> stacktrace,
            @JsonProperty("validationErrors") final List<ValidationErrorVO> validationErrors) {
        super(code, message, description, uniqueId, logMessage, stacktrace, validationErrors);
    }

    /**
     * Copies the seven fields through the source's getters in the creator's order; the source must
     * be non-null.
     */
    public VaultErrorMessageVO(final ErrorMessageVO errorMessageVO) {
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
