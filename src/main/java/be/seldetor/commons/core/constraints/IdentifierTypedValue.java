/*
 * Declares the base constraint that the identifier annotations in this package compose, each
 * fixing type() to its own identifier class. IdentifierTypedValueValidator does the actual check
 * and receives this annotation, with its type(), when initialised.
 */
package be.seldetor.commons.core.constraints;

import be.seldetor.commons.core.constraints.validators.IdentifierTypedValueValidator;
import be.seldetor.commons.core.domain.identifier.Identifier;

import jakarta.validation.Constraint;
import jakarta.validation.Payload;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target({ElementType.TYPE, ElementType.FIELD, ElementType.METHOD, ElementType.PARAMETER, ElementType.LOCAL_VARIABLE})
@Documented
@Retention(RetentionPolicy.RUNTIME)
@Constraint(validatedBy = IdentifierTypedValueValidator.class)
public @interface IdentifierTypedValue {

  // Required, with no default, so every use must name an Identifier subclass; this is the only
  // attribute that differs between the composing uses.
  Class<? extends Identifier> type();

  String message() default "{hip.validation.constraints.IdentifierTypedValue.message}";

  Class<?>[] groups() default {};

  Class<? extends Payload>[] payload() default {};
}
