/*
 * Class-level check that a bean carries consent content in at least one of two string properties,
 * whose names come from the annotation's first and second attributes. isValid reads both values
 * through commons-beanutils and fails only when both are null or whitespace-only.
 */
package be.seldetor.emr.common.validation;

import be.seldetor.emr.common.validation.constraints.ConsentContent;

import jakarta.validation.ConstraintValidator;
import jakarta.validation.ConstraintValidatorContext;

import java.lang.reflect.InvocationTargetException;

import org.apache.commons.beanutils.BeanUtilsBean;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class ConsentContentValidator implements ConstraintValidator<ConsentContent, Object> {

    private static final Logger LOG = LogManager.getLogger(ConsentContentValidator.class);
    /**
     * Holds a property name, not a value; initialize sets it before isValid runs.
     */
    private String content;
    private String codedContent;

    @Override
    public void initialize(ConsentContent content) {
        this.content = content.first();
        this.codedContent = content.second();
    }

    @Override
    public boolean isValid(Object object, ConstraintValidatorContext context) {
        try {
            String content = (String) BeanUtilsBean.getInstance().getPropertyUtils().getProperty(object, this.content);
            String codedContent = (String) BeanUtilsBean.getInstance().getPropertyUtils()
                    .getProperty(object, this.codedContent);
            // Example: content " " with codedContent null fails; either one being non-blank
            // passes.
            return !((content == null || content.trim().isEmpty())
                    && (codedContent == null || codedContent.trim().isEmpty()));
        } catch (IllegalAccessException | InvocationTargetException | NoSuchMethodException e) {
            // A missing or unreadable property is logged and treated as invalid.
            LOG.error(e.getMessage());
            return false;
        }
    }
}
