/*
 * Declares a composed constraint whose check is entirely @IdentifierTypedValue with the domain
 * Ssin class. That class is written in full, since the bare name would mean this annotation.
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
@IdentifierTypedValue(type = be.seldetor.commons.core.domain.identifier.Ssin.class)
@Constraint(validatedBy = {})
@ReportAsSingleViolation
public @interface Ssin {

  // @ReportAsSingleViolation reports any composing failure once, under this key.
  String message() default "{hip.validation.constraints.Ssin.message}";

  Class<?>[] groups() default {};

  Class<? extends Payload>[] payload() default {};
}
