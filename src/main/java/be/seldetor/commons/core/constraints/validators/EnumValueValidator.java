/*
 * Checks that a single string is the exact, case-sensitive name of a constant of the annotation's
 * enum class, and null passes.
 */
package be.seldetor.commons.core.constraints.validators;

import be.seldetor.commons.core.constraints.EnumValue;

import jakarta.validation.ConstraintValidator;
import jakarta.validation.ConstraintValidatorContext;

import java.util.stream.Stream;

public class EnumValueValidator implements ConstraintValidator<EnumValue, String> {

    private Class<? extends Enum> enumClass;

    @Override
    public void initialize(final EnumValue annotation) {
        // Set once per validator instance and read on every isValid call.
        enumClass = annotation.value();
    }

    @Override
    public boolean isValid(final String value, final ConstraintValidatorContext context) {
        if (value == null) {
            return true;
        }
        // For an enum with constants RED and BLUE, "RED" passes while "red" and "GREEN" fail.
        return Stream.of(enumClass.getEnumConstants())
                .map(Enum::name)
                .anyMatch((v) -> v.equals(value));
    }

}
