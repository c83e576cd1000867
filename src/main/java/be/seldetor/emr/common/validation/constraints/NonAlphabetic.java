/*
 * Bean validation constraint: A text holds no letters.
 */
package be.seldetor.emr.common.validation.constraints;

import java.lang.annotation.Documented;
import java.lang.annotation.Retention;
import java.lang.annotation.Target;

import be.seldetor.emr.common.validation.NonAlphabeticValidator;

import jakarta.validation.Constraint;
import jakarta.validation.Payload;

import static java.lang.annotation.ElementType.FIELD;
import static java.lang.annotation.ElementType.METHOD;
import static java.lang.annotation.ElementType.TYPE;
import static java.lang.annotation.RetentionPolicy.RUNTIME;

@Documented
@Target({ TYPE, METHOD, FIELD })
@Retention(RUNTIME)
@Constraint(validatedBy = NonAlphabeticValidator.class)
public @interface NonAlphabetic {

    // Default template used when a letter is found.
    String message() default "validation.error.nonalphabetic";

    // With no groups given, it runs in the Default group.
    Class<?>[] groups() default {};

    Class<? extends Payload>[] payload() default {};
}
