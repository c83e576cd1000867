/*
 * Bean validation constraint: For the listed reasons (comma separated), the named field is filled in.
 */
package be.seldetor.emr.common.validation.constraints;

import java.lang.annotation.Documented;
import java.lang.annotation.Repeatable;
import java.lang.annotation.Retention;
import java.lang.annotation.Target;

import be.seldetor.emr.common.validation.SickLeaveReasonValidator;

import jakarta.validation.Constraint;
import jakarta.validation.Payload;

import static java.lang.annotation.ElementType.FIELD;
import static java.lang.annotation.ElementType.METHOD;
import static java.lang.annotation.ElementType.TYPE;
import static java.lang.annotation.RetentionPolicy.RUNTIME;

/**
 * Repeatable: when it is written more than once on one element, the compiler wraps the uses in
 * List, and each use can cover its own set of reasons and its own required field.
 */
@Documented
@Target({ TYPE, METHOD, FIELD })
@Retention(RUNTIME)
@Constraint(validatedBy = SickLeaveReasonValidator.class)
@Repeatable(SickLeaveReason.List.class)
public @interface SickLeaveReason {

    // Default key for an empty required value.
    String message() default "validation.error.notempty";

    Class<?>[] groups() default {};

    Class<? extends Payload>[] payload() default {};

    // Required comma-separated list of reasons for which field must be filled in.
    String match();

    // Required name of the property that holds the chosen reason, which is compared against match.
    String reasonField();

    // Required name of the property that must be filled in when the reason matches.
    String field();

    /** Holds several SickLeaveReason constraints on one element. */
    @Documented
    @Target({ TYPE, METHOD, FIELD })
    @Retention(RUNTIME)
    @interface List {

        // Returns an array of constraint annotations, which is how Bean Validation recognises this
        // container and checks each contained use on its own.
        SickLeaveReason[] value();
    }
}
