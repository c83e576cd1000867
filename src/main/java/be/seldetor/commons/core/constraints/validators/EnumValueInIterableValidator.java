/*
 * Checks that every string in a collection is the exact name of a constant of the enum class given
 * on the annotation, and a null collection passes.
 */
package be.seldetor.commons.core.constraints.validators;

import be.seldetor.commons.core.constraints.EnumValue;

import jakarta.validation.ConstraintValidator;
import jakarta.validation.ConstraintValidatorContext;

import java.util.stream.Stream;

public class EnumValueInIterableValidator implements ConstraintValidator<EnumValue, Iterable<String>> {

    private Class<? extends Enum> enumClass;

    @Override
    public void initialize(final EnumValue annotation) {
        // initialize must run before isValid, because isValid reads enumClass.
        enumClass = annotation.value();
    }

    @Override
    public boolean isValid(final Iterable<String> value, final ConstraintValidatorContext context) {
        if (value == null) {
            return true;
        }
        // An empty iterable leaves valid true. The loop does not stop at the first bad element,
        // but once valid turns false it stays false.
        boolean valid = true;
        for (final String element : value) {
            // Matching is case-sensitive, and a null element equals no constant name, so ["A",
            // null] fails even when A is a constant.
            if (Stream.of(enumClass.getEnumConstants())
                    .map(Enum::name)
                    .noneMatch((v) -> v.equals(element))) {
                valid = false;
            }
        }
        return valid;
    }

}
