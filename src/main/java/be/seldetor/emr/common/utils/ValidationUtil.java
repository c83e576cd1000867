/*
 * Field checks that return an Optional FieldError when a value fails and an empty Optional when it
 * passes. The old-to-new checks only flag a change that clears or weakens a value that was
 * previously set. A field with no old value passes whatever the new value is.
 */
package be.seldetor.emr.common.utils;

import be.seldetor.emr.common.record.FieldError;

import java.util.Optional;

import org.apache.commons.lang3.StringUtils;

public class ValidationUtil {
  public static Optional<FieldError> validateOldObjectToNewObjectNotNull(final String fieldName,
                                                                         final Object oldField,
                                                                         final Object newField) {
    if (oldField == null) {
      return Optional.empty();
    }

    if (newField == null) {
      return Optional.of(new FieldError(fieldName, oldField, null));
    }
    return Optional.empty();
  }

  public static Optional<FieldError> validateOldStringToNewStringNotBlank(final String fieldName,
                                                                          final String oldField,
                                                                          final String newField) {
    // Passes when the old value was already blank, so "" to null is not flagged.
    if (StringUtils.isNotBlank(oldField) && StringUtils.isBlank(newField)) {
      return Optional.of(new FieldError(fieldName, oldField, newField));
    }
    return Optional.empty();
  }

  public static Optional<FieldError> validateOldBooleanToNewBooleanNotNullOrFalse(
      final String fieldName,
      final Boolean oldField,
      final Boolean newField) {
    // Flags true→false, true→null and false→null. It passes false→true, unchanged values and any
    // change from null.
    if (oldField != null && (newField == null || (oldField && !newField))) {
      return Optional.of(new FieldError(fieldName, oldField, newField));
    }
    return Optional.empty();
  }

  public static Optional<FieldError> validateStringNotBlank(final String fieldName,
                                                            final String field) {
    if (StringUtils.isBlank(field)) {
      return Optional.of(new FieldError(fieldName, field));
    }
    return Optional.empty();
  }

  public static Optional<FieldError> validateObject(final String fieldName,
                                                    final Object field) {
    if (field == null) {
      return Optional.of(new FieldError(fieldName, null));
    }
    return Optional.empty();
  }
}
