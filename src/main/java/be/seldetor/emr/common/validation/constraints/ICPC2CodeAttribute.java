/*
 * Bean validation constraint: An ICPC-2 code is well formed.
 */
package be.seldetor.emr.common.validation.constraints;

import java.lang.annotation.Documented;
import java.lang.annotation.Retention;
import java.lang.annotation.Target;

import be.seldetor.emr.common.validation.ICPC2CodeAttributeValidator;

import jakarta.validation.Constraint;
import jakarta.validation.Payload;

import static java.lang.annotation.ElementType.FIELD;
import static java.lang.annotation.ElementType.METHOD;
import static java.lang.annotation.ElementType.TYPE;
import static java.lang.annotation.RetentionPolicy.RUNTIME;

/**
 * Checked by ICPC2CodeAttributeValidator; runtime retention is needed for the provider to see the
 * annotation at all.
 */
@Documented
@Target({ TYPE, METHOD, FIELD })
@Retention(RUNTIME)
@Constraint(validatedBy = ICPC2CodeAttributeValidator.class)
public @interface ICPC2CodeAttribute {

    // Default template shown when the code is rejected; a message set at the use site overrides
    // it.
    String message() default "validation.error.icpc.valid";

    // Empty by default, which places the constraint in the Default group.
    Class<?>[] groups() default {};

    Class<? extends Payload>[] payload() default {};
}
