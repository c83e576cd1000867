/*
 * Checks a string against the time format chosen on the annotation; null or empty input is always
 * valid.
 */
package be.seldetor.emr.common.validation;

import be.seldetor.emr.common.validation.constraints.TimeFormat;

import jakarta.validation.ConstraintValidator;
import jakarta.validation.ConstraintValidatorContext;

public class TimeFormatValidator implements ConstraintValidator<TimeFormat, String> {

    private TimeFormat format;

    @Override
    public void initialize(TimeFormat format) {
        this.format = format;
    }

    @Override
    public boolean isValid(String inputString, ConstraintValidatorContext validatorContext) {

        if (null != inputString && !inputString.isEmpty()) {
            switch (format.timeformat()) {
                case HH_MM:
                    // The hour is 0 to 23 with an optional leading zero, and minutes are two
                    // digits: "9:05" and "23:59" match, while "24:00" and "9:5" do not.
                    String regEx = "([01]?[0-9]|2[0-3]):[0-5][0-9]";
                    return inputString.matches(regEx);

                case HH_MM_SS:
                    return true;
            }
        }
        return true;
    }

}
