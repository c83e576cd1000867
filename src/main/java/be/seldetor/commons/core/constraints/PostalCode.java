/*
 * The postal code of an address: null, or a non-blank text of at most 7 characters.
 */
package be.seldetor.commons.core.constraints;

import be.seldetor.commons.core.constraints.validators.PostalCodeValidator;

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
@Constraint(validatedBy = {PostalCodeValidator.class})
public @interface PostalCode {

  // Braced key, so the text comes from the message bundle and can be translated.
  String message() default "{hip.validation.constraints.PostalCode.message}";

  // An empty array means membership of the Default group only.
  Class<?>[] groups() default {};

  Class<? extends Payload>[] payload() default {};
}
