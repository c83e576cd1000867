/*
 * Bean validation constraint: For the listed reasons (comma separated), the first named date is not after the second.
 */
package be.seldetor.emr.common.validation.constraints;

import java.lang.annotation.Documented;
import java.lang.annotation.Retention;
import java.lang.annotation.Target;

import be.seldetor.emr.common.validation.SickLeaveReasonDatesValidator;

import jakarta.validation.Constraint;
import jakarta.validation.Payload;

import static java.lang.annotation.ElementType.FIELD;
import static java.lang.annotation.ElementType.METHOD;
import static java.lang.annotation.ElementType.TYPE;
import static java.lang.annotation.RetentionPolicy.RUNTIME;

/**
 * Checked by SickLeaveReasonDatesValidator; unlike SickLeaveReason it is not repeatable, so it can
 * appear only once on an element.
 */
@Documented
@Target({ TYPE, METHOD, FIELD })
@Retention(RUNTIME)
@Constraint(validatedBy = SickLeaveReasonDatesValidator.class)
public @interface SickLeaveReasonDates {

    // Key reported when the dates are out of order for a matching reason.
    String message() default "error.incorrectreasondate";

    Class<?>[] groups() default {};

    Class<? extends Payload>[] payload() default {};

    // Required comma-separated list of reasons for which the date order is checked.
    String match();

    // Required property that holds the reason to compare with match.
    String reasonField();

    // Required date that must not come after second.
    String first();

    // Required later date of the pair.
    String second();
}
