/*
 * Checks two date properties with LessThanDateValidator.isValidDate, but only for objects whose
 * sick-leave reason is in a configured set. initialize reads from the annotation the reason
 * property name, the two date property names and the comma-separated reason list. isValid then
 * reads those properties by name through bean access. Objects with any other reason skip the date
 * check entirely, and reflection failures are logged and reported as invalid.
 */
package be.seldetor.emr.common.validation;

import be.seldetor.emr.common.enums.medical.SickLeaveReasonType;
import be.seldetor.emr.common.validation.constraints.SickLeaveReasonDates;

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

public class SickLeaveReasonDatesValidator implements ConstraintValidator<SickLeaveReasonDates, Object> {

    private static final Logger LOG = LogManager.getLogger(SickLeaveReasonDatesValidator.class);

    /**
     * Reasons that trigger the date check. The list is built once per validator instance in
     * initialize, which must run before isValid.
     */
    private List<SickLeaveReasonType> match;
    private String reasonField;
    private String firstDate;
    private String secondDate;

    @Override
    public void initialize(final SickLeaveReasonDates sickLeaveReason) {
        this.match = mapCommaSeperatedStringToSickLeaveReasonTypeList(sickLeaveReason.match());
        this.reasonField = sickLeaveReason.reasonField();
        this.firstDate = sickLeaveReason.first();
        this.secondDate = sickLeaveReason.second();
    }

    @Override
    public boolean isValid(final Object object, final ConstraintValidatorContext constraintValidatorContext) {
        try {
            SickLeaveReasonType sickLeaveReasonType = (SickLeaveReasonType) BeanUtilsBean.getInstance().getPropertyUtils().getProperty(object, this.reasonField);

            if (!match.contains(sickLeaveReasonType)) {
                return true;
            }

            Date first = (Date) BeanUtilsBean.getInstance().getPropertyUtils().getProperty(object, this.firstDate);
            Date second = (Date) BeanUtilsBean.getInstance().getPropertyUtils().getProperty(object, this.secondDate);

            // Argument order matters: first is the property named by the annotation's first(),
            // second the one named by second(). The comparison rule itself lives in
            // LessThanDateValidator.
            return LessThanDateValidator.isValidDate(first, second);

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
        // Splits on commas and trims each piece, so "CONSULT, OTHER" yields the names CONSULT and
        // OTHER before each is mapped with getByName.
        return List.of(StringUtils.split(match, ",")).stream().map(s -> SickLeaveReasonType.getByName(StringUtils.trim(s))).collect(Collectors.toList());
    }

}
