/*
 * One validation error of a server error payload: the field, the value that was refused and the
 * message. Jackson reads it through the @JsonCreator constructor.
 */
package be.seldetor.emr.common.exceptions;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

@JsonIgnoreProperties(ignoreUnknown = true)
public class ValidationErrorVO {

    private final String field;
    private final Object value;
    private final String message;

    @JsonCreator
    public ValidationErrorVO(@JsonProperty("field") final String field, @JsonProperty("value") final Object value,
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
