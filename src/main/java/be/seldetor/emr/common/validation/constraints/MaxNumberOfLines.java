/*
 * Bean validation constraint: A text has at most the given number of lines.
 */
package be.seldetor.emr.common.validation.constraints;

import java.lang.annotation.Documented;
import java.lang.annotation.Retention;
import java.lang.annotation.Target;

import be.seldetor.emr.common.validation.MaxNumberOfLinesValidator;

import jakarta.validation.Constraint;
import jakarta.validation.Payload;

import static java.lang.annotation.ElementType.FIELD;
import static java.lang.annotation.ElementType.METHOD;
import static java.lang.annotation.ElementType.TYPE;
import static java.lang.annotation.RetentionPolicy.RUNTIME;

@Documented
@Target({ TYPE, METHOD, FIELD })
@Retention(RUNTIME)
@Constraint(validatedBy = MaxNumberOfLinesValidator.class)
public @interface MaxNumberOfLines {

    // Default template for a text that has too many lines.
    String message() default "validation.error.toomanylines";

    Class<?>[] groups() default {};

    Class<? extends Payload>[] payload() default {};

    // Required limit with no default; every use must state it, as in @MaxNumberOfLines(5).
    int value();
}
