/*
 * A colour: null, one of the allowed colour names, or a #rgb or #rrggbb hex code.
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
@Constraint(validatedBy = {ColorValidator.class})
public @interface Color {

    String message() default "{quaromex.validation.constraints.Color.message}";

    Class<?>[] groups() default {};

    Class<? extends Payload>[] payload() default {};
}
