/*
 * A bean whose min field does not exceed its max field (both Comparable, of the same class).
 */
package be.seldetor.commons.core.constraints;

import be.seldetor.commons.core.constraints.validators.RangeValidator;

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
@Constraint(validatedBy = {RangeValidator.class})
public @interface Range {

  String message() default "{hip.validation.constraints.Range.message}";

  Class<?>[] groups() default {};

  Class<? extends Payload>[] payload() default {};

  /**
   * Name of the field holding the lower bound.
   */
  String min();

  /**
   * Name of the field holding the upper bound.
   */
  String max();

  /**
   * When true, the lower bound must be strictly below the upper bound.
   */
  boolean exclusive() default false;
}
