/*
 * Declares a composed constraint that checks through @IdentifierTypedValue typed to the domain
 * SiteNumber class. That class is fully qualified because the simple name denotes this annotation.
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
@IdentifierTypedValue(type = be.seldetor.commons.core.domain.identifier.SiteNumber.class)
@Constraint(validatedBy = {})
@ReportAsSingleViolation
public @interface SiteNumber {

  // Composing violations are collapsed by @ReportAsSingleViolation into one that uses this key.
  String message() default "{hip.validation.constraints.SiteNumber.message}";

  Class<?>[] groups() default {};

  Class<? extends Payload>[] payload() default {};
}
