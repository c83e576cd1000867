/*
 * Checks at class level that a LocalDate property of a bean falls strictly before a java.util.Date
 * property of the same bean. initialize stores the two property names from the annotation. isValid
 * reads both values with commons-beanutils and hands them to the static isValidLocalDateAndDate,
 * which can also be called directly.
 */
package be.seldetor.emr.common.validation;

import be.seldetor.emr.common.utils.DateTimeUtils;
import be.seldetor.emr.common.validation.constraints.LocalDateLessThanDate;

import jakarta.validation.ConstraintValidator;
import jakarta.validation.ConstraintValidatorContext;

import java.lang.reflect.InvocationTargetException;
import java.time.LocalDate;
import java.util.Date;

import org.apache.commons.beanutils.BeanUtilsBean;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * LocalDateLessThanDateValidator class.
 */
public class LocalDateLessThanDateValidator implements ConstraintValidator<LocalDateLessThanDate, Object> {

   private static final Logger LOG = LogManager.getLogger(LocalDateLessThanDateValidator.class);

   private String firstName;
   private String secondName;

   /**
    * Compares strictly after converting the Date with DateTimeUtils.toLocalDate. For example
    * 2020-01-01 against a Date on 2020-01-01 fails, while against 2020-01-02 it passes. A null on
    * either side passes.
    */
   public static boolean isValidLocalDateAndDate(final LocalDate first, final Date second) throws IllegalAccessException, InvocationTargetException,
                                                                                                  NoSuchMethodException {
      if (first == null || second == null) {
         // You should use @NotNull for that
         return true;
      }
      return first.isBefore(DateTimeUtils.toLocalDate(second));
   }

   @Override
   public void initialize(final LocalDateLessThanDate localDateLessThanDate) {
      this.firstName = localDateLessThanDate.first();
      this.secondName = localDateLessThanDate.second();
   }

   @Override
   public boolean isValid(final Object object, final ConstraintValidatorContext constraintValidatorContext) {
      try {

         // Property names are resolved on each call, so a renamed bean property only shows up
         // here, at validation time.
         final LocalDate first = (LocalDate) BeanUtilsBean.getInstance().getPropertyUtils().getProperty(object, this.firstName);
         final Date second = (Date) BeanUtilsBean.getInstance().getPropertyUtils().getProperty(object, this.secondName);

         return isValidLocalDateAndDate(first, second);

      } catch (NoSuchMethodException | SecurityException | IllegalArgumentException | IllegalAccessException e) {
         LOG.error(e.getMessage());
      } catch (final InvocationTargetException e) {
         LOG.error(e.getCause().getMessage());
      }
      // Reflection failures are logged and reported as a violation.
      return false;
   }

}
