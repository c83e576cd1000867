/*
 * Bean validation constraint: An e-mail address is well formed; an empty one passes.
 */
package be.seldetor.emr.common.validation.constraints;

import java.lang.annotation.Documented;
import java.lang.annotation.Retention;
import java.lang.annotation.Target;

import jakarta.validation.Constraint;
import jakarta.validation.Payload;
import jakarta.validation.ReportAsSingleViolation;
import jakarta.validation.constraints.Email;

import static java.lang.annotation.ElementType.FIELD;
import static java.lang.annotation.ElementType.METHOD;
import static java.lang.annotation.ElementType.TYPE;
import static java.lang.annotation.RetentionPolicy.RUNTIME;

@Documented
@Target({ TYPE, METHOD, FIELD })
@Retention(RUNTIME)
@Email
@ReportAsSingleViolation
@Constraint(validatedBy = {})
public @interface EmailFormat {

    // Reported instead of @Email's own message because of @ReportAsSingleViolation.
    String message() default "validation.error.email.valid";

    // For a composed constraint, the groups and payload given here are passed on to the composing
    // @Email.
    Class<?>[] groups() default {};

    Class<? extends Payload>[] payload() default {};
}
