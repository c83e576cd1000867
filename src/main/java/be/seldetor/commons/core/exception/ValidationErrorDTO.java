/*
 * JSON form of one validation error (field, rejected value, message), as read from an error body.
 */
package be.seldetor.commons.core.exception;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * With NON_NULL, a null field, value or message is left out of written JSON rather than written as
 * null. ignoreUnknown lets an error body carry extra properties without failing deserialization.
 */
@JsonInclude(JsonInclude.Include.NON_NULL)
@JsonIgnoreProperties(ignoreUnknown = true)
public class ValidationErrorDTO {
    private final String field;
    /**
     * Typed as Object, so Jackson binds the rejected value in whatever JSON shape it arrives: a
     * string, number, boolean, list or map.
     */
    private final Object value;
    private final String message;

    /**
     * None of the three arguments is checked, so any property missing from the body arrives as
     * null.
     */
    @JsonCreator
    public ValidationErrorDTO(@JsonProperty("field") final String field,
                              @JsonProperty("value") final Object value,
                              @JsonProperty("message") final String message) {
        this.field = field;
        this.value = value;
        this.message = message;
    }

    public String getField() {
        return field;
    }

    public Object getValue() {
        return value;
    }

    public String getMessage() {
        return message;
    }
}
