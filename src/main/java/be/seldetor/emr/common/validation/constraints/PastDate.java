/*
 * Bean validation constraint: A date, or the named date property, does not lie in the future.
 */
package be.seldetor.emr.common.validation.constraints;

import java.lang.annotation.Documented;
import java.lang.annotation.Retention;
import java.lang.annotation.Target;

import be.seldetor.emr.common.validation.PastDateValidator;

import jakarta.validation.Constraint;
import jakarta.validation.Payload;

import static java.lang.annotation.ElementType.FIELD;
import static java.lang.annotation.ElementType.METHOD;
import static java.lang.annotation.ElementType.TYPE;
import static java.lang.annotation.RetentionPolicy.RUNTIME;

/**
 * Runtime retention lets the provider run PastDateValidator on either the annotated date or the
 * property named by field.
 */
@Documented
@Target({ TYPE, METHOD, FIELD })
@Retention(RUNTIME)
@Constraint(validatedBy = PastDateValidator.class)
public @interface PastDate {

    // Template reported for a date in the future.
    String message() default "validation.error.futuredate.valid";

    Class<?>[] groups() default {};

    Class<? extends Payload>[] payload() default {};

    // Optional because it has a default; set it to name a date property instead of checking the
    // annotated value itself.
    String field() default "";
}
