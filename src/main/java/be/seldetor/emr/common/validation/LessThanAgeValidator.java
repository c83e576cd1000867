/*
 * Checks at class level that one Integer property of the validated bean is not greater than
 * another. initialize stores the two property names from the annotation's first and second
 * attributes. isValid resolves those names with commons-beanutils on every call, so initialize
 * must run before it.
 */
package be.seldetor.emr.common.validation;

import be.seldetor.emr.common.validation.constraints.LessThanAge;

import jakarta.validation.ConstraintValidator;
import jakarta.validation.ConstraintValidatorContext;

import java.lang.reflect.InvocationTargetException;

import org.apache.commons.beanutils.BeanUtilsBean;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * LessThanAgeValidator class.
 */
public class LessThanAgeValidator implements ConstraintValidator<LessThanAge, Object> {

   private static final Logger LOG = LogManager.getLogger(LessThanAgeValidator.class);

   private String ageOnSet;
   private String ageOnDecease;

   @Override
   public void initialize(final LessThanAge lessThanAge) {
      this.ageOnSet = lessThanAge.first();
      this.ageOnDecease = lessThanAge.second();
   }

   @Override
   public boolean isValid(final Object object, final ConstraintValidatorContext constraintValidatorContext) {
      try {
         // A property holding a non-Integer value makes this cast throw ClassCastException, which
         // the catch below handles.
         final Integer ageOnSet = Integer.class.cast(BeanUtilsBean.getInstance().getPropertyUtils().getProperty(object, this.ageOnSet));
         final Integer ageOnDecease = Integer.class.cast(BeanUtilsBean.getInstance().getPropertyUtils().getProperty(object, this.ageOnDecease));
         // Only two positive values are compared; a null, zero or negative value passes. For
         // example 30 and 25 fails, while 30 and 0 passes.
         return (ageOnDecease == null || ageOnSet == null || (ageOnSet != null && ageOnSet <= 0) || (ageOnDecease != null && ageOnDecease <= 0) || ageOnSet <= ageOnDecease);
      } catch (ClassCastException | IllegalAccessException | InvocationTargetException | NoSuchMethodException | IllegalArgumentException e) {
         final String msg = "Cannot retrieve property";
         LOG.warn(msg, e);
      }
      // A property that cannot be read is logged as a warning and counted as valid, not as a
      // violation.
      return true;
   }
}
