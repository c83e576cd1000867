/*
 * Checks that a LocalDate is not in the future. The check applies either to a LocalDate directly
 * or at class level, to a property named in the annotation's field attribute. isValid takes the
 * value from the named property or from the validated object, then passes it to the static
 * isValid, which compares calendar days with today.
 */
package be.seldetor.emr.common.validation;

import be.seldetor.emr.common.validation.constraints.PastLocalDate;

import jakarta.validation.ConstraintValidator;
import jakarta.validation.ConstraintValidatorContext;

import java.lang.reflect.InvocationTargetException;
import java.time.LocalDate;

import org.apache.commons.beanutils.BeanUtilsBean;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * PastLocalDateValidator class.
 */
public class PastLocalDateValidator implements ConstraintValidator<PastLocalDate, Object> {

   private static final Logger LOG = LogManager.getLogger(PastLocalDateValidator.class);

   private PastLocalDate pastLocalDate;

   public static boolean isValid(final LocalDate date) {
      // Uses LocalDate.now() in the default time zone: today passes, tomorrow fails, and null
      // passes.
      return date == null || !date.isAfter(LocalDate.now());
   }

   @Override
   public void initialize(final PastLocalDate pastLocalDate) {
      this.pastLocalDate = pastLocalDate;
   }

   @Override
   public boolean isValid(final Object object, final ConstraintValidatorContext constraintValidatorContext) {
      final String field = pastLocalDate.field();
      LocalDate date = null;
      if (field != null && !field.isEmpty()) {
         try {
            date = LocalDate.class.cast(BeanUtilsBean.getInstance().getPropertyUtils().getProperty(object, field));
         } catch (ClassCastException | IllegalAccessException | InvocationTargetException | NoSuchMethodException | IllegalArgumentException e) {
            final String msg = "Cannot retrieve property";
            LOG.warn(msg, e);
         }
      } else {
         // With no field set, the validated object must itself be a LocalDate or null; any other
         // type throws ClassCastException here.
         date = LocalDate.class.cast(object);
      }
      return isValid(date);
   }
}
