/*
 * Bean validation constraint: An MFA pin code: five digits, no numeric sequence and no repeated digit run.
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
@Constraint(validatedBy = MFAPinCodeValidator.class)
public @interface MFAPinCode {

    String message();

    Class<?>[] groups() default {};

    Class<? extends Payload>[] payload() default {};
}
