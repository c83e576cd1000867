/*
 * Bean validation constraint: A text holds no spaces.
 */
package be.seldetor.emr.common.validation.constraints;

import java.lang.annotation.Documented;
import java.lang.annotation.Retention;
import java.lang.annotation.Target;

import be.seldetor.emr.common.validation.NoSpacesValidator;

import jakarta.validation.Constraint;
import jakarta.validation.Payload;

import static java.lang.annotation.ElementType.FIELD;
import static java.lang.annotation.ElementType.METHOD;
import static java.lang.annotation.ElementType.TYPE;
import static java.lang.annotation.RetentionPolicy.RUNTIME;

/**
 * Checked by NoSpacesValidator on the annotated text.
 */
@Documented
@Target({ TYPE, METHOD, FIELD })
@Retention(RUNTIME)
@Constraint(validatedBy = NoSpacesValidator.class)
public @interface NoSpaces {

    // The default key sits under a username message, so it reads as a username error wherever it
    // is used unless a message is given.
    String message() default "error.validation.username.nospaces";

    // Empty means the Default group.
    Class<?>[] groups() default {};

    Class<? extends Payload>[] payload() default {};
}
