/*
 * Bean validation constraint: An age given as text is a whole number of years.
 */
package be.seldetor.emr.common.validation.constraints;

import java.lang.annotation.Documented;
import java.lang.annotation.Retention;
import java.lang.annotation.Target;

import be.seldetor.emr.common.validation.AgeAttributeValidator;

import jakarta.validation.Constraint;
import jakarta.validation.Payload;

import static java.lang.annotation.ElementType.FIELD;
import static java.lang.annotation.ElementType.METHOD;
import static java.lang.annotation.ElementType.TYPE;
import static java.lang.annotation.RetentionPolicy.RUNTIME;

@Documented
@Target({ TYPE, METHOD, FIELD })
@Retention(RUNTIME)
@Constraint(validatedBy = AgeAttributeValidator.class)
public @interface AgeAttribute {

    String message() default "validation.error.age.invalid";

    Class<?>[] groups() default {};

    Class<? extends Payload>[] payload() default {};
}
