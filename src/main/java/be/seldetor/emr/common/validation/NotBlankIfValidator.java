/*
 * Checks at class level that the bean property named by the annotation's field attribute is a
 * non-blank String. initialize stores that name, and isValid reads the property with
 * commons-beanutils on each call.
 */
package be.seldetor.emr.common.validation;

import be.seldetor.emr.common.validation.constraints.NotBlankIf;

import jakarta.validation.ConstraintValidator;
import jakarta.validation.ConstraintValidatorContext;

import java.lang.reflect.InvocationTargetException;

import org.apache.commons.beanutils.BeanUtilsBean;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class NotBlankIfValidator implements ConstraintValidator<NotBlankIf, Object> {

   private static final Logger LOG = LogManager.getLogger(NotBlankIfValidator.class);

   private String freeTextContent;

   @Override
   public void initialize(NotBlankIf notBlankIf) {
      this.freeTextContent = notBlankIf.field();
   }

   @Override
   public boolean isValid(Object object, ConstraintValidatorContext context) {
      try {
         // The property is read on every call; the name may be a nested path in PropertyUtils
         // syntax.
         String ftc = (String) BeanUtilsBean.getInstance().getPropertyUtils().getProperty(object, this.freeTextContent);
         // valid only when the free text content is neither null nor blank
         return ftc != null &&  !ftc.trim().isEmpty();
      } catch (NoSuchMethodException | InvocationTargetException | IllegalAccessException e) {
         // If the property cannot be read, the failure is logged and counted as a violation.
         LOG.error(e.getMessage());
         return false;
      }
   }

}
