/*
 * Bean validation constraint: A local date, or the named property, does not lie in the future.
 */
package be.seldetor.emr.common.validation.constraints;

import java.lang.annotation.Documented;
import java.lang.annotation.Retention;
import java.lang.annotation.Target;

import be.seldetor.emr.common.validation.PastLocalDateValidator;

import jakarta.validation.Constraint;
import jakarta.validation.Payload;

import static java.lang.annotation.ElementType.FIELD;
import static java.lang.annotation.ElementType.METHOD;
import static java.lang.annotation.ElementType.TYPE;
import static java.lang.annotation.RetentionPolicy.RUNTIME;

/**
 * Checked by PastLocalDateValidator, which is separate from PastDate's validator and works on
 * local dates.
 */
@Documented
@Target({ TYPE, METHOD, FIELD })
@Retention(RUNTIME)
@Constraint(validatedBy = PastLocalDateValidator.class)
public @interface PastLocalDate {

    // Same key as PastDate, so both report a future date with the same text.
    String message() default "validation.error.futuredate.valid";

    Class<?>[] groups() default {};

    Class<? extends Payload>[] payload() default {};

    // Optional; it has a default, and setting it names a property to check instead of the
    // annotated value.
    String field() default "";
}
