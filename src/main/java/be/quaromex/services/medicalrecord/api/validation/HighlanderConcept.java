/*
 * A bean of which at most one of the named properties holds a value (an empty Optional counts as
 * no value), and exactly one when mandatory.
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
@Constraint(validatedBy = {HighlanderConceptValidator.class})
public @interface HighlanderConcept {

    String message() default "{quaromex.validation.constraints.HighlanderConcept.message}";

    Class<?>[] groups() default {};

    Class<? extends Payload>[] payload() default {};

    /**
     * Names of the properties of which at most one may hold a value.
     */
    String[] concept();

    /**
     * When true, exactly one of the properties must hold a value.
     */
    boolean mandatory() default false;
}
