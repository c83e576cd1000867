/*
 * Class-level rule that two properties of a bean, named by the annotation's first and second
 * attributes, hold equal values. initialize stores the names, and each isValid call reads both
 * values through commons-beanutils.
 */
package be.seldetor.emr.common.validation;

import be.seldetor.emr.common.validation.constraints.EqualValues;

import jakarta.validation.ConstraintValidator;
import jakarta.validation.ConstraintValidatorContext;

import java.lang.reflect.InvocationTargetException;
import java.util.Objects;

import org.apache.commons.beanutils.BeanUtilsBean;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class EqualValuesValidator implements ConstraintValidator<EqualValues, Object> {

    private static final Logger LOG = LogManager.getLogger(EqualValuesValidator.class);
    private String first;
    private String second;

    @Override
    public void initialize(final EqualValues equalValues) {
        this.first = equalValues.first();
        this.second = equalValues.second();
    }

    @Override
    public boolean isValid(final Object object, final ConstraintValidatorContext constraintValidatorContext) {
        try {
            Object firstValue = BeanUtilsBean.getInstance().getPropertyUtils().getProperty(object, first);
            Object secondValue = BeanUtilsBean.getInstance().getPropertyUtils().getProperty(object, second);
            // Objects.equals treats two nulls as equal and otherwise relies on equals, so values
            // of different types, such as Integer 1 and Long 1, fail.
            return Objects.equals(firstValue, secondValue);
        } catch (NoSuchMethodException | InvocationTargetException | IllegalAccessException e) {
            LOG.error(e.getMessage());
            // A missing or unreadable property is logged and counted as a mismatch.
            return false;
        }
    }
}
