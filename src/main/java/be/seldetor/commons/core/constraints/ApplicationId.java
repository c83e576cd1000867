/*
 * Declares a constraint checked directly by three validators instead of by composition. The
 * provider picks one by the type of the annotated value, so each validator must accept a distinct
 * type. A value of a type none of them accepts cannot be validated with this annotation.
 */
package be.seldetor.commons.core.constraints;

import be.seldetor.commons.core.constraints.validators.ApplicationIdForActorReferenceValidator;
import be.seldetor.commons.core.constraints.validators.ApplicationIdForCertificateIdentifierValidator;
import be.seldetor.commons.core.constraints.validators.ApplicationIdValidator;

import jakarta.validation.Constraint;
import jakarta.validation.Payload;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Unlike the identifier annotations that list TYPE_USE, this one cannot annotate type arguments
 * such as collection elements.
 */
@Target({ElementType.TYPE, ElementType.FIELD, ElementType.METHOD, ElementType.PARAMETER, ElementType.LOCAL_VARIABLE})
@Documented
@Retention(RetentionPolicy.RUNTIME)
@Constraint(validatedBy = {ApplicationIdValidator.class, ApplicationIdForCertificateIdentifierValidator.class, ApplicationIdForActorReferenceValidator.class})
public @interface ApplicationId {

  // The braces make this a key that message interpolation looks up in the validation resource
  // bundle.
  String message() default "{hip.validation.constraints.ApplicationId.message}";

  Class<?>[] groups() default {};

  Class<? extends Payload>[] payload() default {};
}
