/*
 * Bean validation constraint: The named property is unique among the objects the expression gives.
 */
package be.seldetor.emr.common.validation.constraints;

import java.lang.annotation.Documented;
import java.lang.annotation.Retention;
import java.lang.annotation.Target;

import be.seldetor.emr.common.validation.UniqueInValidator;

import jakarta.validation.Constraint;
import jakarta.validation.Payload;

import static java.lang.annotation.ElementType.FIELD;
import static java.lang.annotation.ElementType.METHOD;
import static java.lang.annotation.ElementType.TYPE;
import static java.lang.annotation.RetentionPolicy.RUNTIME;

/**
 * Checked by UniqueInValidator, which receives a property name and an expression through the
 * attributes below.
 */
@Documented
@Target({ TYPE, METHOD, FIELD })
@Retention(RUNTIME)
@Constraint(validatedBy = UniqueInValidator.class)
public @interface UniqueIn {

    // Default key reported for a duplicate.
    String message() default "validation.error.duplicate";

    Class<?>[] groups() default {};

    Class<? extends Payload>[] payload() default {};

    // Required name of the property whose value must be unique; it is a plain string, so the
    // compiler does not check it.
    String field();

    // Required expression that gives the objects to compare against; it is stored as text and read
    // only when the check runs.
    String expr();
}
