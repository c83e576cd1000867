/*
 * Declares a composed Bean Validation constraint that checks nothing itself, since validatedBy is
 * empty, and delegates to @IdentifierTypedValue with the domain AccountId class. That class is
 * named fully qualified because the simple name here means this annotation.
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
@IdentifierTypedValue(type = be.seldetor.commons.core.domain.identifier.AccountId.class)
@Constraint(validatedBy = {})
@ReportAsSingleViolation
public @interface AccountId {

  // With @ReportAsSingleViolation, a failing composing check is reported once, under this key
  // instead of its own message.
  String message() default "{hip.validation.constraints.AccountId.message}";

  Class<?>[] groups() default {};

  Class<? extends Payload>[] payload() default {};
}
