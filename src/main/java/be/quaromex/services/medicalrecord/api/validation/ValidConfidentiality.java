/*
 * A patient record item whose C2 confidentiality is backed by an author role (and a specialization
 * for a physician).
 */
package be.quaromex.services.medicalrecord.api.validation;

import jakarta.validation.Constraint;
import jakarta.validation.Payload;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target({ElementType.TYPE})
@Documented
@Retention(RetentionPolicy.RUNTIME)
@Constraint(validatedBy = {ConfidentialityValidator.class})
public @interface ValidConfidentiality {

    String message() default "{quaromex.validation.constraints.ValidConfidentiality.message}";

    Class<?>[] groups() default {};

    Class<? extends Payload>[] payload() default {};
}
