/*
 * Declares a constraint checked only by DurationValidator, with no composing constraints and so no
 * use for @ReportAsSingleViolation. The TYPE_USE target lets it annotate type arguments as well as
 * fields, methods and parameters.
 */
package be.seldetor.commons.core.constraints;

import be.seldetor.commons.core.constraints.validators.DurationValidator;

import jakarta.validation.Constraint;
import jakarta.validation.Payload;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target({ElementType.TYPE, ElementType.FIELD, ElementType.METHOD, ElementType.PARAMETER, ElementType.LOCAL_VARIABLE, ElementType.TYPE_USE})
@Documented
@Retention(RetentionPolicy.RUNTIME)
@Constraint(validatedBy = DurationValidator.class)
public @interface ValidDuration {

  // The key uses Duration rather than ValidDuration, so resource bundles must define this exact
  // key.
  String message() default "{hip.validation.constraints.Duration.message}";

  Class<?>[] groups() default {};

  Class<? extends Payload>[] payload() default {};
}
