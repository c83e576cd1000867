/*
 * Bean validation constraint: The first named date is not after the second; with includeTime the named times count too.
 */
package be.seldetor.emr.common.validation.constraints;

import java.lang.annotation.Documented;
import java.lang.annotation.Repeatable;
import java.lang.annotation.Retention;
import java.lang.annotation.Target;

import be.seldetor.emr.common.validation.LessThanDateValidator;

import jakarta.validation.Constraint;
import jakarta.validation.Payload;

import static java.lang.annotation.ElementType.FIELD;
import static java.lang.annotation.ElementType.METHOD;
import static java.lang.annotation.ElementType.TYPE;
import static java.lang.annotation.RetentionPolicy.RUNTIME;

@Documented
@Target({ TYPE, METHOD, FIELD })
@Retention(RUNTIME)
@Constraint(validatedBy = LessThanDateValidator.class)
@Repeatable(LessThanDate.List.class)
public @interface LessThanDate {

    String message() default "error.incorrectdateperiod";

    Class<?>[] groups() default {};

    Class<? extends Payload>[] payload() default {};

    String first();

    String second();

    String includeTime() default "false";

    String startTime() default "";

    String endTime() default "";

    /** Holds several LessThanDate constraints on one element. */
    @Documented
    @Target({ TYPE, METHOD, FIELD })
    @Retention(RUNTIME)
    @interface List {

        LessThanDate[] value();
    }
}
