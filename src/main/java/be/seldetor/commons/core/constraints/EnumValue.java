/*
 * A text (or each text of an iterable, or an optional text) that is the exact name of a constant
 * of the given enum.
 */
package be.seldetor.commons.core.constraints;

import be.seldetor.commons.core.constraints.validators.EnumValueInIterableValidator;
import be.seldetor.commons.core.constraints.validators.EnumValueValidator;
import be.seldetor.commons.core.constraints.validators.OptionalEnumValidator;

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
@Constraint(validatedBy = {EnumValueValidator.class, EnumValueInIterableValidator.class, OptionalEnumValidator.class})
public @interface EnumValue {

  String message() default "{hip.validation.constraints.EnumValue.message}";

  Class<?>[] groups() default {};

  Class<? extends Payload>[] payload() default {};

  /**
   * The enum whose constant names are the allowed values.
   */
  Class<? extends Enum<?>> value();
}
