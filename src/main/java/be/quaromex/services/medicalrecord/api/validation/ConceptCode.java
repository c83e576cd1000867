/*
 * A code that belongs to the named code system, as the CodeSystemValidator bean decides.
 */
package be.quaromex.services.medicalrecord.api.validation;

import jakarta.validation.Constraint;
import jakarta.validation.Payload;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target({ElementType.TYPE, ElementType.FIELD, ElementType.METHOD, ElementType.PARAMETER, ElementType.TYPE_USE})
@Documented
@Retention(RetentionPolicy.RUNTIME)
@Constraint(validatedBy = {ConceptCodeValidator.class})
public @interface ConceptCode {

    String message() default "{quaromex.validation.constraints.ConceptCode.message}";

    Class<?>[] groups() default {};

    Class<? extends Payload>[] payload() default {};

    /**
     * Name of the code system the code must belong to.
     */
    String system();
}
