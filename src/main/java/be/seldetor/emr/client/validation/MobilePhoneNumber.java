/*
 * Bean validation constraint: The phone number is a mobile number.
 */
package be.seldetor.emr.client.validation;

import jakarta.validation.Constraint;
import jakarta.validation.Payload;

import java.lang.annotation.Documented;
import java.lang.annotation.Retention;
import java.lang.annotation.Target;

import static java.lang.annotation.ElementType.FIELD;
import static java.lang.annotation.ElementType.METHOD;
import static java.lang.annotation.RetentionPolicy.RUNTIME;

@Documented
@Target({ METHOD, FIELD })
@Retention(RUNTIME)
@Constraint(validatedBy = MobilePhoneNumberValidator.class)
public @interface MobilePhoneNumber {

    // message has no default, so each use of the annotation must supply one.
    String message();

    Class<?>[] groups() default {};

    Class<? extends Payload>[] payload() default {};
}
