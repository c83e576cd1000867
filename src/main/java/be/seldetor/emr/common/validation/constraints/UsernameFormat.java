/*
 * Bean validation constraint: A user name holds only allowed characters.
 */
package be.seldetor.emr.common.validation.constraints;

import java.lang.annotation.Documented;
import java.lang.annotation.Retention;
import java.lang.annotation.Target;

import be.seldetor.emr.common.validation.UsernameFormatValidator;

import jakarta.validation.Constraint;
import jakarta.validation.Payload;

import static java.lang.annotation.ElementType.FIELD;
import static java.lang.annotation.ElementType.METHOD;
import static java.lang.annotation.ElementType.TYPE;
import static java.lang.annotation.RetentionPolicy.RUNTIME;

/**
 * RUNTIME retention lets the validation provider find this annotation by reflection when it checks
 * a bean. The check itself runs in UsernameFormatValidator, on whichever field, getter or class
 * the annotation is placed.
 */
@Documented
@Target({ TYPE, METHOD, FIELD })
@Retention(RUNTIME)
@Constraint(validatedBy = UsernameFormatValidator.class)
public @interface UsernameFormat {

    // This text has no braces, so standard message interpolation returns it unchanged as the
    // violation message unless a usage overrides it.
    String message() default "validation.error.username.specialcharacters";

    // An empty array places the constraint in the Default group only.
    Class<?>[] groups() default {};

    // Bean Validation requires this member; no payload is attached by default.
    Class<? extends Payload>[] payload() default {};
}
