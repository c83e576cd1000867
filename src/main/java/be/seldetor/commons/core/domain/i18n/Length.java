/*
 * Declares the @Length constraint for fields and parameters. I18NStringLengthValidator enforces it
 * on I18NString values, checking every label.
 */
package be.seldetor.commons.core.domain.i18n;

import jakarta.validation.Constraint;
import jakarta.validation.Payload;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target({ElementType.FIELD, ElementType.PARAMETER})
@Retention(RetentionPolicy.RUNTIME)
@Constraint(validatedBy = {I18NStringLengthValidator.class})
@Documented
public @interface Length {

  // With both defaults every label length passes, so at least one bound must be set for the
  // constraint to restrict anything.
  int min() default 0;

  int max() default Integer.MAX_VALUE;

  // message, groups and payload are the attributes Bean Validation requires on every constraint
  // annotation.
  String message() default
      "The length of the text does not respect the minimum and maximum length constraints.";

  Class<?>[] groups() default {};

  Class<? extends Payload>[] payload() default {};
}
