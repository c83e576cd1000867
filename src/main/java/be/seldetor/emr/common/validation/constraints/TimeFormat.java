/*
 * Bean validation constraint: A time is written in the given format.
 */
package be.seldetor.emr.common.validation.constraints;

import java.lang.annotation.Documented;
import java.lang.annotation.Retention;
import java.lang.annotation.Target;

import be.seldetor.emr.common.enums.TimeFormatEnum;
import be.seldetor.emr.common.validation.TimeFormatValidator;

import jakarta.validation.Constraint;
import jakarta.validation.Payload;

import static java.lang.annotation.ElementType.FIELD;
import static java.lang.annotation.ElementType.METHOD;
import static java.lang.annotation.ElementType.TYPE;
import static java.lang.annotation.RetentionPolicy.RUNTIME;

/**
 * Checked by TimeFormatValidator, which gets the format chosen below together with the annotated
 * value.
 */
@Documented
@Target({ TYPE, METHOD, FIELD })
@Retention(RUNTIME)
@Constraint(validatedBy = TimeFormatValidator.class)
public @interface TimeFormat {

    // Default template for a badly written time.
    String message() default "validation.error.realtime.valid";

    Class<?>[] groups() default {};

    Class<? extends Payload>[] payload() default {};

    // Required; the format must be one of the TimeFormatEnum constants, so it is checked when the
    // code compiles.
    TimeFormatEnum timeformat();
}
