/*
 * Holds an HTTP status code and an untyped body for an error response. The only constructor takes
 * both in field order, and toString prints them by reflection.
 */
package be.seldetor.emr.bindings.helena;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import lombok.AllArgsConstructor;
import lombok.Getter;
import lombok.Setter;

import org.apache.commons.lang3.builder.ReflectionToStringBuilder;

@JsonIgnoreProperties(ignoreUnknown = true)
@AllArgsConstructor
public class HelenaError {
    @Getter
    @Setter
    private int httpStatus;
    @Getter
    @Setter
    private Object httpBody;

    @Override
    public String toString() {
        return ReflectionToStringBuilder.toString(this);
    }

}
