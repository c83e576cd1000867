/*
 * An identifier DTO whose value parses as an identifier of the type it names.
 */
package be.seldetor.commons.core.constraints;

import be.seldetor.commons.core.constraints.validators.IdentifierValueValidator;

import jakarta.validation.Constraint;
import jakarta.validation.Payload;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * IdentifierValueValidator does the check. It has to see a whole identifier DTO, both its type and
 * its value, so it belongs on a field or type argument of that DTO type.
 */
@Target({ElementType.TYPE, ElementType.FIELD, ElementType.METHOD, ElementType.PARAMETER, ElementType.LOCAL_VARIABLE, ElementType.TYPE_USE})
@Documented
@Retention(RetentionPolicy.RUNTIME)
@Constraint(validatedBy = {IdentifierValueValidator.class})
public @interface IdentifierValue {

  // Braced key, looked up in the message bundle.
  String message() default "{hip.validation.constraints.IdentifierValue.message}";

  // Empty, so checked as part of the Default group.
  Class<?>[] groups() default {};

  Class<? extends Payload>[] payload() default {};
}
