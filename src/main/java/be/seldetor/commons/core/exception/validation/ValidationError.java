/*
 * One failed validation: the field (property path) that failed, the rejected value and the
 * message.
 */
package be.seldetor.commons.core.exception.validation;

import java.io.Serializable;
import java.util.Objects;

import org.apache.commons.lang3.builder.ToStringBuilder;

public class ValidationError implements Serializable {

    private static final long serialVersionUID = 1L;

    private final String field;
    /**
     * Java serialization skips this transient field, so the rejected value does not need to be
     * Serializable. After deserialization getValue returns null, and the copy then differs in
     * equals from the instance it was written from whenever that instance's value was not null.
     */
    private final transient Object value;
    private final String message;

    /**
     * No argument is checked, so field, value and message may each be null; equals and hashCode go
     * through Objects.equals and Objects.hash, which accept null.
     */
    public ValidationError(final String field, final Object value, final String message) {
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

    /**
     * The rejected value takes part in the comparison along with field and message. The getClass
     * check means an instance of a subclass never equals a plain ValidationError.
     */
    @Override
    public boolean equals(final Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        final ValidationError that = (ValidationError) o;
        return Objects.equals(field, that.field) && Objects.equals(value, that.value) && Objects.equals(message, that.message);
    }

    @Override
    public int hashCode() {
        return Objects.hash(field, value, message);
    }

    @Override
    public String toString() {
        return new ToStringBuilder(this)
                .append("field", field)
                .append("value", value)
                .append("message", message)
                .toString();
    }
}
