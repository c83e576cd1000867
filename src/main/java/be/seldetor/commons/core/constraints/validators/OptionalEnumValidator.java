/*
 * Checks that a present Optional string equals the name of a constant of the enum class given by
 * the annotation; a null or empty Optional passes.
 */
package be.seldetor.commons.core.constraints.validators;

import be.seldetor.commons.core.constraints.EnumValue;

import jakarta.validation.ConstraintValidator;
import jakarta.validation.ConstraintValidatorContext;

import java.util.Optional;
import java.util.stream.Stream;

public class OptionalEnumValidator implements ConstraintValidator<EnumValue, Optional<String>> {

    /**
     * Set once in initialize before any isValid call, and isValid depends on it being set.
     */
    private Class<? extends Enum> enumClass;

    @Override
    public void initialize(final EnumValue annotation) {
        this.enumClass = annotation.value();
    }

    @Override
    public boolean isValid(final Optional<String> value, final ConstraintValidatorContext constraintValidatorContext) {
        if (value == null || !value.isPresent()) {
            return true;
        }
        // Matching is exact and case-sensitive on Enum.name(), so for a constant RED only "RED"
        // passes, not "red".
        return Stream.of(enumClass.getEnumConstants()).map(Enum::name).anyMatch(v -> v.equals(value.get()));
    }

}
