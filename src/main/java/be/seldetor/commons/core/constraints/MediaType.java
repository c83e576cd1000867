/*
 * A text that parses as a media type.
 */
package be.seldetor.commons.core.constraints;

import be.seldetor.commons.core.constraints.validators.MediaTypeValidator;

import jakarta.validation.Constraint;
import jakarta.validation.Payload;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * MediaTypeValidator does the check. Through TYPE_USE each element of a container of media type
 * texts can be validated.
 */
@Target({ElementType.TYPE, ElementType.FIELD, ElementType.METHOD, ElementType.PARAMETER, ElementType.LOCAL_VARIABLE, ElementType.TYPE_USE})
@Documented
@Retention(RetentionPolicy.RUNTIME)
@Constraint(validatedBy = {MediaTypeValidator.class})
public @interface MediaType {

  // Bean Validation interpolates this braced key from the message bundle.
  String message() default "{hip.validation.constraints.MediaType.message}";

  // Empty, so the Default group applies.
  Class<?>[] groups() default {};

  Class<? extends Payload>[] payload() default {};
}
