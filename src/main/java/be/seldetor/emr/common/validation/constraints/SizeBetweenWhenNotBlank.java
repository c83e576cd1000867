/*
 * Bean validation constraint: A text that is not blank has a length between min and max.
 */
package be.seldetor.emr.common.validation.constraints;

import java.lang.annotation.Documented;
import java.lang.annotation.Retention;
import java.lang.annotation.Target;

import be.seldetor.emr.common.validation.SizeBetweenWhenNotBlankValidator;

import jakarta.validation.Constraint;
import jakarta.validation.Payload;

import static java.lang.annotation.ElementType.FIELD;
import static java.lang.annotation.ElementType.METHOD;
import static java.lang.annotation.ElementType.TYPE;
import static java.lang.annotation.RetentionPolicy.RUNTIME;

/**
 * Checked by SizeBetweenWhenNotBlankValidator, which gets the two bounds below.
 */
@Documented
@Target({ TYPE, METHOD, FIELD })
@Retention(RUNTIME)
@Constraint(validatedBy = SizeBetweenWhenNotBlankValidator.class)
public @interface SizeBetweenWhenNotBlank {

    // Same key as SizeExactWhenNotBlank, so both length checks report the same text.
    String message() default "validation.error.fieldlength";

    Class<?>[] groups() default {};

    Class<? extends Payload>[] payload() default {};

    // Defaults to 0, the smallest length a Java string can have.
    int min() default 0;

    // Defaults to Integer.MAX_VALUE, the largest length a Java string can report.
    int max() default Integer.MAX_VALUE;
}
