/*
 * Bean validation constraint: The first named age is not above the second.
 */
package be.seldetor.emr.common.validation.constraints;

import java.lang.annotation.Documented;
import java.lang.annotation.Retention;
import java.lang.annotation.Target;

import be.seldetor.emr.common.validation.LessThanAgeValidator;

import jakarta.validation.Constraint;
import jakarta.validation.Payload;

import static java.lang.annotation.ElementType.FIELD;
import static java.lang.annotation.ElementType.METHOD;
import static java.lang.annotation.ElementType.TYPE;
import static java.lang.annotation.RetentionPolicy.RUNTIME;

/**
 * Checked by LessThanAgeValidator, which gets the two property names below; which one must be the
 * smaller depends on their order.
 */
@Documented
@Target({ TYPE, METHOD, FIELD })
@Retention(RUNTIME)
@Constraint(validatedBy = LessThanAgeValidator.class)
public @interface LessThanAge {

    // Key for a wrong age range, used when the first age is above the second.
    String message() default "error.incorrectageperiod";

    Class<?>[] groups() default {};

    Class<? extends Payload>[] payload() default {};

    // Required lower side of the comparison, given as a property name.
    String first();

    // Required upper side of the comparison.
    String second();
}
