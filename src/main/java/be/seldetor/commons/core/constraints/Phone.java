/*
 * A valid (Belgian by default) phone number, as text or as a parsed phone number.
 */
package be.seldetor.commons.core.constraints;

import be.seldetor.commons.core.constraints.validators.PhoneNumberValidator;
import be.seldetor.commons.core.constraints.validators.PhoneValidator;

import com.google.i18n.phonenumbers.PhoneNumberUtil;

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
@Constraint(validatedBy = {PhoneValidator.class, PhoneNumberValidator.class})
public @interface Phone {

  String message() default "{hip.validation.constraints.Phone.message}";

  Class<?>[] groups() default {};

  Class<? extends Payload>[] payload() default {};

  /**
   * When not empty, a phone number must also be of one of these types.
   */
  PhoneNumberUtil.PhoneNumberType[] phoneNumberTypes() default {};
}
