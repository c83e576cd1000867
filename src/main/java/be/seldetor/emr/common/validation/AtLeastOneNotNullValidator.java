/*
 * Checks a bean against the AtLeastOneNotNull constraint: it is valid when at least one of the two
 * properties named by field1 and field2 is non-null. initialize copies those names once, and
 * isValid reads the values through commons-beanutils PropertyUtils, so each name must match a
 * readable property of the validated object.
 */
package be.seldetor.emr.common.validation;

import be.seldetor.emr.common.validation.constraints.AtLeastOneNotNull;

import jakarta.validation.ConstraintValidator;
import jakarta.validation.ConstraintValidatorContext;

import org.apache.commons.beanutils.PropertyUtils;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class AtLeastOneNotNullValidator implements ConstraintValidator<AtLeastOneNotNull, Object> {

    private static final Logger LOG = LogManager.getLogger(AtLeastOneNotNullValidator.class);

    /**
     * Property names, checked in order; initialize sets them before any isValid call.
     */
    private String[] fields;

    public AtLeastOneNotNullValidator() {
    }

    @Override
    public void initialize(final AtLeastOneNotNull constraintAnnotation) {
        fields = new String[]{constraintAnnotation.field1(), constraintAnnotation.field2()};
    }

    @Override
    public boolean isValid(final Object value, final ConstraintValidatorContext context) {
        // A null object is left to other constraints and counts as valid.
        if (value == null) {
            return true;
        }
        try {
            for (String field : fields) {
                final Object property = PropertyUtils.getProperty(value, field);
                if (property != null) {
                    return true;
                }
            }
            return false;
        } catch (Exception e) {
            // Any failed lookup, such as a misspelled property name, is only logged, and the
            // object is reported as invalid.
            LOG.error("Failure during validation : " + e.getMessage());
            return false;
        }
    }

}
