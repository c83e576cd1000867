/*
 * Declares a constraint checked by SsinSubTypeValidator against a set of Ssin.SubType values given
 * at each use. It has no composing constraints, so it is separate from @Ssin and can be placed
 * alongside it.
 */
package be.seldetor.commons.core.constraints;

import be.seldetor.commons.core.constraints.validators.SsinSubTypeValidator;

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
@Constraint(validatedBy = SsinSubTypeValidator.class)
public @interface SsinSubType {

  // Has no default, so every use must list the accepted subtypes; the validator receives them
  // through the annotation instance.
  be.seldetor.commons.core.domain.identifier.Ssin.SubType[] allowedSubTypes();

  String message() default "{hip.validation.constraints.SsinSubType.message}";

  Class<?>[] groups() default {};

  Class<? extends Payload>[] payload() default {};
}
