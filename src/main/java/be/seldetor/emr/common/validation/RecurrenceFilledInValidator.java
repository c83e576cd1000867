/*
 * Checks at class level that an object whose recurrenceType property is RECURRENCE also has
 * non-null recurrenceUnit and recurrenceValue properties. The three values are read by name
 * through bean property access, so the validated type needs matching getters. Any reflection
 * failure is logged and the object is reported invalid.
 */
package be.seldetor.emr.common.validation;

import be.seldetor.emr.common.enums.medical.RecurrenceType;
import be.seldetor.emr.common.validation.constraints.RecurrenceFilledIn;

import jakarta.validation.ConstraintValidator;
import jakarta.validation.ConstraintValidatorContext;

import java.lang.reflect.InvocationTargetException;

import org.apache.commons.beanutils.BeanUtilsBean;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class RecurrenceFilledInValidator implements ConstraintValidator<RecurrenceFilledIn, Object> {

    private static final Logger LOG = LogManager.getLogger(RecurrenceFilledInValidator.class);

    @Override
    public void initialize(final RecurrenceFilledIn recurrenceFilledIn) {
    }

    @Override
    public boolean isValid(final Object object, final ConstraintValidatorContext constraintValidatorContext) {
        try {
            RecurrenceType recurrenceType = (RecurrenceType) BeanUtilsBean.getInstance().getPropertyUtils().getProperty(object, "recurrenceType");
            Object recurrenceUnit = BeanUtilsBean.getInstance().getPropertyUtils().getProperty(object, "recurrenceUnit");
            Object recurrenceValue = BeanUtilsBean.getInstance().getPropertyUtils().getProperty(object, "recurrenceValue");

            // Any other type, including null, passes. For RECURRENCE both unit and value must be
            // present, so a unit with a null value fails.
            return recurrenceType != RecurrenceType.RECURRENCE || (recurrenceUnit != null && recurrenceValue != null);
        }
        catch (NoSuchMethodException | SecurityException | IllegalAccessException | IllegalArgumentException e) {
            LOG.error(e.getMessage());
        }
        catch (InvocationTargetException e) {
            // The getter itself threw, so the cause's message is the one that explains the
            // failure.
            LOG.error(e.getCause().getMessage());
        }
        return false;
    }

}
