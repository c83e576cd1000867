/*
 * Declares a constraint validated directly by three validators, with no composing constraints. The
 * provider selects the validator whose supported type matches the annotated value, so adding one
 * that accepts an already covered type would make that selection ambiguous.
 */
package be.seldetor.commons.core.constraints;

import be.seldetor.commons.core.constraints.validators.IdentifierTypeForCertificateTypeValidator;
import be.seldetor.commons.core.constraints.validators.IdentifierTypeForQualityNameValidator;
import be.seldetor.commons.core.constraints.validators.IdentifierTypeValidator;

import jakarta.validation.Constraint;
import jakarta.validation.Payload;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * TYPE_USE is absent, so this cannot be placed on type arguments.
 */
@Target({ElementType.TYPE, ElementType.FIELD, ElementType.METHOD, ElementType.PARAMETER, ElementType.LOCAL_VARIABLE})
@Documented
@Retention(RetentionPolicy.RUNTIME)
@Constraint(validatedBy = {IdentifierTypeValidator.class, IdentifierTypeForQualityNameValidator.class, IdentifierTypeForCertificateTypeValidator.class})
public @interface IdentifierType {

  // The key is resolved through message interpolation; the violation comes from whichever
  // validator was selected.
  String message() default "{hip.validation.constraints.IdentifierType.message}";

  Class<?>[] groups() default {};

  Class<? extends Payload>[] payload() default {};
}
