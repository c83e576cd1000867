/*
 * Checks that a sick-leave reason carries the extra data it needs, held in a second property whose
 * name comes from the annotation. initialize fixes the reason property, the addendum property and
 * the comma-separated list of reasons to check. isValid reads the reason by name, passes any
 * reason outside that list, and for a listed reason applies a rule chosen by its type. The
 * addendum is cast to String or Date depending on the branch, so its type must match the reason.
 * Reflection failures are logged and reported invalid.
 */
package be.seldetor.emr.common.validation;

import be.seldetor.emr.common.enums.medical.SickLeaveReasonType;
import be.seldetor.emr.common.validation.constraints.SickLeaveReason;

import jakarta.validation.ConstraintValidator;
import jakarta.validation.ConstraintValidatorContext;

import java.lang.reflect.InvocationTargetException;
import java.util.Date;
import java.util.List;
import java.util.stream.Collectors;

import org.apache.commons.beanutils.BeanUtilsBean;
import org.apache.commons.lang3.StringUtils;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class SickLeaveReasonValidator implements ConstraintValidator<SickLeaveReason, Object> {

    private static final Logger LOG = LogManager.getLogger(SickLeaveReasonValidator.class);

    private List<SickLeaveReasonType> match;
    private String reasonField;
    private String addendumField;

    @Override
    public void initialize(final SickLeaveReason sickLeaveReason) {
        this.match = mapCommaSeperatedStringToSickLeaveReasonTypeList(sickLeaveReason.match());
        this.reasonField = sickLeaveReason.reasonField();
        this.addendumField = sickLeaveReason.field();
    }

    @Override
    public boolean isValid(final Object o, final ConstraintValidatorContext constraintValidatorContext) {
        try {
            SickLeaveReasonType sickLeaveReasonType = (SickLeaveReasonType) BeanUtilsBean.getInstance().getPropertyUtils().getProperty(o, this.reasonField);

            if (!this.match.contains(sickLeaveReasonType)) {
                return true;
            }

            // A listed reason not named in any case below falls out of the switch and reaches the
            // final return false.
            switch (sickLeaveReasonType) {
                case CONSULT:
                    String consult = (String) BeanUtilsBean.getInstance().getPropertyUtils().getProperty(o, this.addendumField);
                    // Accepts 24-hour times, with an optional leading zero below ten: "7:30",
                    // "07:30", "19:05" and "23:59" pass, while "24:00" and "7:3" fail.
                    return consult != null && (consult.matches("[0]?[0-9]:[0-5][0-9]") || consult.matches("[1][0-9]:[0-5][0-9]") || consult.matches("[2][0-3]:[0-5][0-9]"));
                case OTHER:
                    String other = (String) BeanUtilsBean.getInstance().getPropertyUtils().getProperty(o, this.addendumField);
                    return StringUtils.isNotBlank(other);
                case OCCUPATIONALDISEASE:
                case ACCIDENT:
                case WORK_ACCIDENT:
                case TRAVELTOFROMWORKACCIDENT:
                    // These accident and disease reasons only need some date to be present; its
                    // value is not checked.
                    Date date = (Date) BeanUtilsBean.getInstance().getPropertyUtils().getProperty(o, this.addendumField);
                    return date != null;
                default:
                    break;
            }
        }
        catch (NoSuchMethodException | SecurityException | IllegalArgumentException | IllegalAccessException e) {
            LOG.error(e.getMessage());
        }
        catch (InvocationTargetException e) {
            LOG.error(e.getCause().getMessage());
        }

        return false;
    }

    private List<SickLeaveReasonType> mapCommaSeperatedStringToSickLeaveReasonTypeList(final String match) {
        return List.of(StringUtils.split(match, ",")).stream().map(s -> SickLeaveReasonType.getByName(StringUtils.trim(s))).collect(Collectors.toList());
    }

}
