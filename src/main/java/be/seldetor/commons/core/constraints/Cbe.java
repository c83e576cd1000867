/*
 * Declares a composed constraint whose whole check is the composing @IdentifierTypedValue typed to
 * CbeNumber. The empty validatedBy adds no validator of its own.
 */
package be.seldetor.commons.core.constraints;

import be.seldetor.commons.core.domain.identifier.CbeNumber;

import jakarta.validation.Constraint;
import jakarta.validation.Payload;
import jakarta.validation.ReportAsSingleViolation;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target({ElementType.TYPE, ElementType.FIELD, ElementType.METHOD, ElementType.PARAMETER, ElementType.LOCAL_VARIABLE, ElementType.TYPE_USE})
@Documented
@Retention(RetentionPolicy.RUNTIME)
@IdentifierTypedValue(type = CbeNumber.class)
@Constraint(validatedBy = {})
@ReportAsSingleViolation
public @interface Cbe {

  // Because of @ReportAsSingleViolation, a failed composing check yields one violation carrying
  // this key, not the composing annotation's message.
  String message() default "{hip.validation.constraints.Cbe.message}";

  Class<?>[] groups() default {};

  Class<? extends Payload>[] payload() default {};
}
