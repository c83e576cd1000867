/*
 * Class-level rule that a configured eHealth keystore path must come with a certificate password.
 * isValid reads both values by fixed property names through commons-beanutils, so the validated
 * type must expose matching getters.
 */
package be.seldetor.emr.common.validation;

import be.seldetor.emr.common.validation.constraints.EHealthPasswordRequired;

import jakarta.validation.ConstraintValidator;
import jakarta.validation.ConstraintValidatorContext;

import java.lang.reflect.InvocationTargetException;

import org.apache.commons.beanutils.BeanUtilsBean;
import org.apache.commons.lang3.StringUtils;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class EHealthPasswordRequiredValidator
        implements ConstraintValidator<EHealthPasswordRequired, Object> {

    private static final Logger LOG = LogManager.getLogger(EHealthPasswordRequiredValidator.class);

    @Override
    public void initialize(EHealthPasswordRequired eHealthPasswordRequired) {

    }

    @Override
    public boolean isValid(final Object object, final ConstraintValidatorContext constraintValidatorContext) {
        try {
            // PropertyUtils resolves these names by JavaBeans naming rules, so the exact
            // capitalisation decides which getter is used.
            String path = (String) BeanUtilsBean.getInstance().getPropertyUtils()
                    .getProperty(object, "EHealthKeyStorePath");
            String pwd = (String) BeanUtilsBean.getInstance().getPropertyUtils()
                    .getProperty(object, "EHealthCertificatePassword");
            // Valid when no path is set, or when the password is non-blank; a non-blank path with
            // a blank or null password fails.
            return StringUtils.isBlank(path) || !StringUtils.isBlank(pwd);
        } catch (NoSuchMethodException | SecurityException | IllegalAccessException | IllegalArgumentException |
                 InvocationTargetException e) {
            // Reflection failures are logged and reported as invalid rather than thrown.
            LOG.error(e.getMessage());
            return false;
        }
    }
}
