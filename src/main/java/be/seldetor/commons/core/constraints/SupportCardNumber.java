/*
 * Declares a composed constraint with an empty validatedBy that relies on @IdentifierTypedValue
 * typed to the domain SupportCardNumber class. The class is fully qualified because the simple
 * name resolves to this annotation.
 */
package be.seldetor.commons.core.constraints;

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
@IdentifierTypedValue(type = be.seldetor.commons.core.domain.identifier.SupportCardNumber.class)
@Constraint(validatedBy = {})
@ReportAsSingleViolation
public @interface SupportCardNumber {

  // With @ReportAsSingleViolation, a composing failure is reported as one violation; the key uses
  // SupportCard, not the annotation's full name.
  String message() default "{hip.validation.constraints.SupportCard.message}";

  Class<?>[] groups() default {};

  Class<? extends Payload>[] payload() default {};
}
