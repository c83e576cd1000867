/*
 * An address whose postal code fits its country.
 */
package be.seldetor.commons.core.constraints;

import be.seldetor.commons.core.constraints.validators.PostalCodeCountryValidator;

import jakarta.validation.Constraint;
import jakarta.validation.Payload;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * PostalCodeCountryValidator does the check. TYPE is among the targets, so it can be put on an
 * address class, where the validator receives the whole object and can compare two of its values.
 */
@Target({ElementType.TYPE, ElementType.FIELD, ElementType.METHOD, ElementType.PARAMETER, ElementType.LOCAL_VARIABLE, ElementType.TYPE_USE})
@Documented
@Retention(RetentionPolicy.RUNTIME)
@Constraint(validatedBy = {PostalCodeCountryValidator.class})
public @interface PostalCodeCountry {

  // Bean Validation resolves this braced key from the message bundle.
  String message() default "{hip.validation.constraints.PostalCodeCountry.message}";

  // Empty groups, so the Default group.
  Class<?>[] groups() default {};

  Class<? extends Payload>[] payload() default {};
}
