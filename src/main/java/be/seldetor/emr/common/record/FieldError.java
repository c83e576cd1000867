/*
 * Names a field with its old and new value; the old value defaults to null.
 */
package be.seldetor.emr.common.record;

public record FieldError(String fieldName, Object oldField, Object newField) {
    public FieldError(String fieldName, Object newField) {
        this(fieldName, null, newField);
    }
}
