/*
 * Checks that a java.util.Date is not in the future. The check applies either to a Date directly
 * or at class level, to a property named in the annotation's field attribute. isValid takes the
 * date from the named property or from the validated object itself, then passes it to the static
 * isValid, which compares it with the current time.
 */
package be.seldetor.emr.common.validation;

import be.seldetor.emr.common.validation.constraints.PastDate;

import jakarta.validation.ConstraintValidator;
import jakarta.validation.ConstraintValidatorContext;

import java.lang.reflect.InvocationTargetException;
import java.util.Date;

import org.apache.commons.beanutils.BeanUtilsBean;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * PastDateValidator class.
 */
public class PastDateValidator implements ConstraintValidator<PastDate, Object> {

   private static final Logger LOG = LogManager.getLogger(PastDateValidator.class);

   private PastDate pastDate;

   public static boolean isValid(final Date date) {
      // Null passes, and the current instant counts as past, because only dates strictly after now
      // fail.
      return date == null || !date.after(new Date());
   }

   @Override
   public void initialize(PastDate pastDate) {
      this.pastDate = pastDate;
   }

   @Override
   public boolean isValid(Object object, ConstraintValidatorContext constraintValidatorContext) {
      final String field = pastDate.field();
      Date date = null;
      if (field != null && !field.isEmpty()) {
         try {
            date = Date.class.cast(BeanUtilsBean.getInstance().getPropertyUtils().getProperty(object, field));
         } catch (ClassCastException | IllegalAccessException | InvocationTargetException | NoSuchMethodException | IllegalArgumentException e) {
            final String msg = "Cannot retrieve property";
            LOG.warn(msg, e);
         }
      } else {
         // With no field set, the validated object must itself be a Date or null; any other type
         // throws ClassCastException here.
         date = Date.class.cast(object);
      }
      return isValid(date);
   }
}
