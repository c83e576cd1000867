/*
 * Jackson form of an error message that also carries a list of validation errors, read with the
 * root name ValidationErrorMessage. Only code, message, description, uniqueId and validationErrors
 * are mapped from JSON.
 */
package be.seldetor.commons.core.exception;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonRootName;

import java.util.Collections;
import java.util.List;

@JsonRootName("ValidationErrorMessage")
public class ValidationErrorMessageDTO extends ErrorMessageDTO {

    private final List<ValidationErrorDTO> validationErrors;


    @JsonCreator
    public ValidationErrorMessageDTO(
        @JsonProperty("code") final String code,
        @JsonProperty("message") final String message,
        @JsonProperty("description") final String description,
        @JsonProperty("uniqueId") final String uniqueId,
        @JsonProperty("validationErrors") final List<ValidationErrorDTO> validationErrors) {

        // The last two parent fields are always null for this type, since no JSON property maps to
        // them.
        super(code, message, description, uniqueId, null, null);
        this.validationErrors = validationErrors;
    }
    
    public List<ValidationErrorDTO> getValidationErrors() {
        // Returns a read-only view over the stored list; if the JSON had no validationErrors the
        // field is null and Collections.unmodifiableList throws NullPointerException.
        return Collections.unmodifiableList(validationErrors);
    }
}
