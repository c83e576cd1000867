/*
 * Declares a composed constraint that delegates its check to @IdentifierTypedValue with type
 * NihiiNumber, registering no validator of its own.
 */
package be.seldetor.commons.core.constraints;

import be.seldetor.commons.core.domain.identifier.NihiiNumber;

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
@IdentifierTypedValue(type = NihiiNumber.class)
@Constraint(validatedBy = {})
@ReportAsSingleViolation
public @interface Nihii {

  // Through @ReportAsSingleViolation, a failure of the composing check is reported once with this
  // key instead of the composing message.
  String message() default "{hip.validation.constraints.Nihii.message}";

  Class<?>[] groups() default {};

  Class<? extends Payload>[] payload() default {};
}
