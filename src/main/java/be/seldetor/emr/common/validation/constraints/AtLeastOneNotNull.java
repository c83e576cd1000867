/*
 * Bean validation constraint: At least one of the two named properties is filled in.
 */
package be.seldetor.emr.common.validation.constraints;

import java.lang.annotation.Documented;
import java.lang.annotation.Retention;
import java.lang.annotation.Target;

import be.seldetor.emr.common.validation.AtLeastOneNotNullValidator;

import jakarta.validation.Constraint;
import jakarta.validation.Payload;

import static java.lang.annotation.ElementType.FIELD;
import static java.lang.annotation.ElementType.METHOD;
import static java.lang.annotation.ElementType.TYPE;
import static java.lang.annotation.RetentionPolicy.RUNTIME;

/**
 * Kept at runtime so the validation provider can read it by reflection and hand the annotated
 * value, with this annotation, to AtLeastOneNotNullValidator; the targets allow a class, a getter
 * or a field.
 */
@Documented
@Target({ TYPE, METHOD, FIELD })
@Retention(RUNTIME)
@Constraint(validatedBy = AtLeastOneNotNullValidator.class)
public @interface AtLeastOneNotNull {

    // Default message template; it holds no {} placeholders, so the standard interpolator returns
    // it as written.
    String message() default "validation.error.one.field";

    Class<?>[] groups() default {};

    Class<? extends Payload>[] payload() default {};

    // Required, with no default; property names are plain strings, so the compiler does not catch
    // a misspelled or renamed property.
    String field1();

    // Second property of the pair, required in the same way.
    String field2();
}
