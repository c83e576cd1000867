/*
 * Declares a composed constraint whose only check is @IdentifierTypedValue with the domain
 * HealthcareOrganizationNumber class. The qualified name is needed since inside this file the
 * simple name refers to the annotation itself.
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
@IdentifierTypedValue(type = be.seldetor.commons.core.domain.identifier.HealthcareOrganizationNumber.class)
@Constraint(validatedBy = {})
@ReportAsSingleViolation
public @interface HealthcareOrganizationNumber {

  // @ReportAsSingleViolation makes a failed composing check appear as a single violation with this
  // key.
  String message() default "{hip.validation.constraints.HealthcareOrganizationNumber.message}";

  Class<?>[] groups() default {};

  Class<? extends Payload>[] payload() default {};
}
