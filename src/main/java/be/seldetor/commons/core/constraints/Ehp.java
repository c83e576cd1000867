/*
 * Declares a composed constraint that hands its entire check to @IdentifierTypedValue with type
 * EhpNumber. It registers no validator of its own.
 */
package be.seldetor.commons.core.constraints;

import be.seldetor.commons.core.domain.identifier.EhpNumber;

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
@IdentifierTypedValue(type = EhpNumber.class)
@Constraint(validatedBy = {})
@ReportAsSingleViolation
public @interface Ehp {

  // @ReportAsSingleViolation replaces the composing constraint's report with a single violation
  // that uses this key.
  String message() default "{hip.validation.constraints.Ehp.message}";

  Class<?>[] groups() default {};

  Class<? extends Payload>[] payload() default {};
}
