/*
 * Declares a constraint that runs two checks on the same value. One is the composing
 * @IdentifierTypedValue, typed to the domain GlobalLocationNumber class, which is fully qualified
 * because the simple name here means this annotation. The other is its own
 * GlobalLocationNumberValidator.
 */
package be.seldetor.commons.core.constraints;

import be.seldetor.commons.core.constraints.validators.GlobalLocationNumberValidator;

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
@IdentifierTypedValue(type = be.seldetor.commons.core.domain.identifier.GlobalLocationNumber.class)
@Constraint(validatedBy = {GlobalLocationNumberValidator.class})
@ReportAsSingleViolation
public @interface GlobalLocationNumber {

  // With @ReportAsSingleViolation, a failure from either check surfaces as one violation under
  // this key, so the report does not show which check rejected the value.
  String message() default "{hip.validation.constraints.GlobalLocationNumber.message}";

  Class<?>[] groups() default {};

  Class<? extends Payload>[] payload() default {};
}
