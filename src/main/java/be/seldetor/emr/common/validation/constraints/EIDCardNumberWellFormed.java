/*
 * Bean validation constraint: An eID card number is well formed.
 */
package be.seldetor.emr.common.validation.constraints;

import java.lang.annotation.Documented;
import java.lang.annotation.Retention;
import java.lang.annotation.Target;

import be.seldetor.emr.common.validation.EIDCardNumberValidator;

import jakarta.validation.Constraint;
import jakarta.validation.Payload;

import static java.lang.annotation.ElementType.FIELD;
import static java.lang.annotation.ElementType.METHOD;
import static java.lang.annotation.ElementType.TYPE;
import static java.lang.annotation.RetentionPolicy.RUNTIME;

@Documented
@Target({ TYPE, METHOD, FIELD })
@Retention(RUNTIME)
@Constraint(validatedBy = EIDCardNumberValidator.class)
public @interface EIDCardNumberWellFormed {

    // Default template; without {} placeholders it is shown as written by the standard
    // interpolator.
    String message() default "validation.error.eidcardnumber.valid";

    // With no groups given, it runs in the Default group.
    Class<?>[] groups() default {};

    // Payload classes can tag a violation; there are none by default.
    Class<? extends Payload>[] payload() default {};
}
