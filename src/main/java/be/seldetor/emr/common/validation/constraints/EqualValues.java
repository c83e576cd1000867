/*
 * Bean validation constraint: The two named properties hold equal values.
 */
package be.seldetor.emr.common.validation.constraints;

import java.lang.annotation.Documented;
import java.lang.annotation.Retention;
import java.lang.annotation.Target;

import be.seldetor.emr.common.validation.EqualValuesValidator;

import jakarta.validation.Constraint;
import jakarta.validation.Payload;

import static java.lang.annotation.ElementType.FIELD;
import static java.lang.annotation.ElementType.METHOD;
import static java.lang.annotation.ElementType.TYPE;
import static java.lang.annotation.RetentionPolicy.RUNTIME;

/**
 * Checked by EqualValuesValidator, which receives the two property names and compares their
 * values.
 */
@Documented
@Target({ TYPE, METHOD, FIELD })
@Retention(RUNTIME)
@Constraint(validatedBy = EqualValuesValidator.class)
public @interface EqualValues {

    // Default template used when the two values differ.
    String message() default "validation.error.notequal";

    Class<?>[] groups() default {};

    Class<? extends Payload>[] payload() default {};

    // Required; every use must name both properties, as plain strings the compiler does not check.
    String first();

    // Second property of the pair; it is required too.
    String second();
}
