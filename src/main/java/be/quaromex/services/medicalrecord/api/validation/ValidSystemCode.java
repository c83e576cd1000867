/*
 * Codings (or a quantity's unit) whose code systems are allowed, as the CodeSystemValidator bean
 * decides.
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
@Constraint(validatedBy = {CodingTypeValidator.class, CodingTypesValidator.class, QuantityTypeValidator.class})
public @interface ValidSystemCode {

    String message() default "{quaromex.validation.constraints.ValidSystemCode.message}";

    Class<?>[] groups() default {};

    Class<? extends Payload>[] payload() default {};

    /**
     * Code systems the codes may come from; empty leaves the choice to the CodeSystemValidator bean.
     */
    String[] allowedSystems() default {};
}
