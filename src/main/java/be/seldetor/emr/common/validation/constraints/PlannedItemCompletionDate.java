/*
 * Bean validation constraint: A completed planned item has a completion date.
 */
package be.seldetor.emr.common.validation.constraints;

import java.lang.annotation.Documented;
import java.lang.annotation.Retention;
import java.lang.annotation.Target;

import be.seldetor.emr.common.validation.PlannedItemCompletionDateValidator;

import jakarta.validation.Constraint;
import jakarta.validation.Payload;

import static java.lang.annotation.ElementType.FIELD;
import static java.lang.annotation.ElementType.METHOD;
import static java.lang.annotation.ElementType.TYPE;
import static java.lang.annotation.RetentionPolicy.RUNTIME;

/**
 * Checked by PlannedItemCompletionDateValidator, which receives the two property names below; the
 * annotation only carries them.
 */
@Documented
@Target({ TYPE, METHOD, FIELD })
@Retention(RUNTIME)
@Constraint(validatedBy = PlannedItemCompletionDateValidator.class)
public @interface PlannedItemCompletionDate {

    // Uses the generic missing-value key, so a missing completion date reads like any other empty
    // required value.
    String message() default "validation.error.notnull";

    Class<?>[] groups() default {};

    Class<? extends Payload>[] payload() default {};

    // Required property name, unchecked by the compiler.
    String first();

    // Required as well; every use names both properties.
    String second();
}
