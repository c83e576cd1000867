/*
 * Declares a constraint that applies two checks to one value. The composing @IdentifierTypedValue
 * is typed to the domain VatNumber class, fully qualified because the simple name means this
 * annotation, and VatNumberValidator is registered as its own validator.
 */
package be.seldetor.commons.core.constraints;

import be.seldetor.commons.core.constraints.validators.VatNumberValidator;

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
@IdentifierTypedValue(type = be.seldetor.commons.core.domain.identifier.VatNumber.class)
@Constraint(validatedBy = {VatNumberValidator.class})
@ReportAsSingleViolation
public @interface VatNumber {

  // Because of @ReportAsSingleViolation, a rejection by either check yields one violation with
  // this key, hiding which check failed.
  String message() default "{hip.validation.constraints.VatNumber.message}";

  Class<?>[] groups() default {};

  Class<? extends Payload>[] payload() default {};
}
