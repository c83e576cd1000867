/*
 * Checks at class level that one java.util.Date property of a bean is not after another,
 * optionally with times of day taken from two String properties. initialize copies the property
 * names and the includeTime flag from the annotation. isValid reads the values through
 * commons-beanutils and hands them to the static isValidDateWithTime. isValidDate reuses that
 * method with no context and no time handling.
 */
package be.seldetor.emr.common.validation;

import be.seldetor.emr.common.utils.DateTimeUtils;
import be.seldetor.emr.common.validation.constraints.LessThanDate;

import jakarta.validation.ConstraintValidator;
import jakarta.validation.ConstraintValidatorContext;

import java.lang.reflect.InvocationTargetException;
import java.util.Date;

import org.apache.commons.beanutils.BeanUtilsBean;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * LessThanDateValidator class.
 */
public class LessThanDateValidator implements ConstraintValidator<LessThanDate, Object> {

   private static final Logger LOG = LogManager.getLogger(LessThanDateValidator.class);

   private String firstName;
   private String secondName;

   /**
    * Compared case-insensitively with "true" to decide whether time strings are parsed.
    */
   private String includeTime;
   /**
    * Names of the String properties that hold the start and end times; an empty name means that
    * time is not read.
    */
   private String startTime;
   private String endTime;

   /**
    * Compares dates only: passing "false" skips the block that uses the context, so the null
    * context is never touched.
    */
   public static boolean isValidDate(final Date first, final Date second) throws InvocationTargetException, IllegalAccessException, NoSuchMethodException {
      return isValidDateWithTime(null, first, second, null, null, "false");
   }

   /**
    * Returns true when first is not after second once both have been set to their time of day by
    * DateTimeUtils.formatDate; equal values pass, and a null on either side passes.
    */
   public static boolean isValidDateWithTime(final ConstraintValidatorContext constraintValidatorContext, Date first, Date second, final String startDateTime,
                                             final String endDateTime, final String includeTime) throws IllegalAccessException, InvocationTargetException, NoSuchMethodException {
      if (first == null || second == null) {
         // You should use @NotNull for that
         return true;
      }
      // Times default to 00:00:00, so without includeTime both dates are compared with the same
      // zeroed time fields.
      int sHours = 0;
      int sMinutes = 0;
      int sSeconds = 0;
      int eHours = 0;
      int eMinutes = 0;
      int eSeconds = 0;
      if ("true".equalsIgnoreCase(includeTime)) {

         first = DateTimeUtils.formatDate(first, sHours, sMinutes, sSeconds);
         second = DateTimeUtils.formatDate(second, eHours, eMinutes, eSeconds);

         // When both dates are equal after zeroing, a violation with template
         // error.incorrectdateperiod is added on node endDateTime; this step needs a non-null
         // context.
         if (first.equals(second) && first != null && second != null) {
            constraintValidatorContext.buildConstraintViolationWithTemplate("error.incorrectdateperiod").addNode("endDateTime").addConstraintViolation();

         }

         // A time string is split on colons as H:M or H:M:S. For example "14:30" gives 14, 30, 0.
         // Text with no colon, or with only one part, keeps the defaults.
         if (startDateTime != null && !startDateTime.isEmpty() && startDateTime.contains(":")) {
            final String[] arr = startDateTime.split(":");
            if (arr.length > 1) {
               // A non-numeric part stops parsing; fields already parsed keep their values and the
               // rest stay zero, so "9:xx" gives 9, 0, 0.
               try {
                  sHours = Integer.parseInt(arr[0]);
                  sMinutes = Integer.parseInt(arr[1]);
                  if (arr.length > 2) {
                     sSeconds = Integer.parseInt(arr[2]);
                  }
               } catch (final NumberFormatException e) {
                  //do nothing
               }
            }
         }
         if (endDateTime != null && !endDateTime.isEmpty() && endDateTime.contains(":")) {
            final String[] arr = endDateTime.split(":");
            if (arr.length > 1) {
               try {
                  eHours = Integer.parseInt(arr[0]);
                  eMinutes = Integer.parseInt(arr[1]);
                  if (arr.length > 2) {
                     eSeconds = Integer.parseInt(arr[2]);
                  }

               } catch (final NumberFormatException e) {
                  //do nothing
               }
            }
         }

      }

      // Applies the parsed times, or zero, to both dates before the comparison. For example, on
      // the same day a start of 14:30 and an end of 09:00 fails, because first is then after
      // second.
      first = DateTimeUtils.formatDate(first, sHours, sMinutes, sSeconds);
      second = DateTimeUtils.formatDate(second, eHours, eMinutes, eSeconds);

      return !(first.after(second));

   }

   @Override
   public void initialize(final LessThanDate lessThanDate) {
      this.firstName = lessThanDate.first();
      this.secondName = lessThanDate.second();
      this.includeTime = lessThanDate.includeTime();
      this.startTime = lessThanDate.startTime();
      this.endTime = lessThanDate.endTime();
   }

   @Override
   public boolean isValid(final Object object, final ConstraintValidatorContext constraintValidatorContext) {
      try {

         final Date first = (Date) BeanUtilsBean.getInstance().getPropertyUtils().getProperty(object, this.firstName);
         final Date second = (Date) BeanUtilsBean.getInstance().getPropertyUtils().getProperty(object, this.secondName);
         String startDateTime = null;
         String endDateTime = null;

         // An empty property name in the annotation leaves the time null, which the parsing step
         // treats as 00:00:00.
         if (!"".equalsIgnoreCase(this.startTime)) {
            startDateTime = (String) BeanUtilsBean.getInstance().getPropertyUtils().getProperty(object, this.startTime);
         }

         if (!"".equalsIgnoreCase(this.endTime)) {
            endDateTime = (String) BeanUtilsBean.getInstance().getPropertyUtils().getProperty(object, this.endTime);
         }

         return isValidDateWithTime(constraintValidatorContext, first, second, startDateTime, endDateTime, this.includeTime);

      } catch (NoSuchMethodException | SecurityException | IllegalArgumentException | IllegalAccessException e) {
         LOG.error(e.getMessage());
      } catch (final InvocationTargetException e) {
         LOG.error(e.getCause().getMessage());
      }
      // Reflection failures are logged and reported as a violation.
      return false;
   }
}
