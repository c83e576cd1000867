/*
 * Accepts null, or a date that DateTimeUtils reports either as equal to the current moment
 * ignoring time or as in the future. The static isValid serves callers without a validation
 * context.
 */
package be.seldetor.emr.common.validation;

import be.seldetor.emr.common.utils.DateTimeUtils;
import be.seldetor.emr.common.validation.constraints.FutureDate;

import jakarta.validation.ConstraintValidator;
import jakarta.validation.ConstraintValidatorContext;

import java.util.Date;

public class FutureDateValidator implements ConstraintValidator<FutureDate, Date> {

    public static boolean isValid(final Date date) {
        Date now = new Date();
        // now is taken on each call, so the result depends on when validation runs.
        return date == null || DateTimeUtils.isEqualExcludingTime(date, now) || DateTimeUtils.isFuture(date);
    }

    @Override
    public void initialize(final FutureDate futureDate) {
    }

    @Override
    public boolean isValid(final Date date, final ConstraintValidatorContext constraintValidatorContext) {
        return isValid(date);
    }
}
