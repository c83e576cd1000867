/*
 * Bean validation constraint: A national number (INSS) is well formed.
 */
package be.seldetor.emr.common.validation.constraints;

import java.lang.annotation.Documented;
import java.lang.annotation.Retention;
import java.lang.annotation.Target;

import be.seldetor.emr.common.validation.INSSWellFormedValidatorAttribute;

import jakarta.validation.Constraint;
import jakarta.validation.Payload;

import static java.lang.annotation.ElementType.FIELD;
import static java.lang.annotation.ElementType.METHOD;
import static java.lang.annotation.ElementType.TYPE;
import static java.lang.annotation.RetentionPolicy.RUNTIME;

/**
 * The validator class is INSSWellFormedValidatorAttribute; its name reverses the word order used
 * for this annotation, so a search by the annotation name alone will not find it.
 */
@Documented
@Target({ TYPE, METHOD, FIELD })
@Retention(RUNTIME)
@Constraint(validatedBy = INSSWellFormedValidatorAttribute.class)
public @interface INSSWellFormedAttribute {

    // Default template used when the number is not well formed.
    String message() default "validation.error.inss.valid";

    // An empty array means the Default group.
    Class<?>[] groups() default {};

    Class<? extends Payload>[] payload() default {};
}
