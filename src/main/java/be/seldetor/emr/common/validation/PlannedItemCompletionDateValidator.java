/*
 * Checks at class level that a status property and a completion date property agree; the
 * annotation's first and second attributes name the two properties. isValid reads the status
 * first, then the date. Only the statuses COMPLETED and PRESCRIBED require the date to be set.
 */
package be.seldetor.emr.common.validation;

import be.seldetor.emr.common.enums.medical.StatusLifecycleType;
import be.seldetor.emr.common.validation.constraints.PlannedItemCompletionDate;

import jakarta.validation.ConstraintValidator;
import jakarta.validation.ConstraintValidatorContext;

import java.lang.reflect.InvocationTargetException;
import java.util.Date;

import org.apache.commons.beanutils.BeanUtilsBean;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * PlannedItemCompletionDateValidator class.
 */
public class PlannedItemCompletionDateValidator implements ConstraintValidator<PlannedItemCompletionDate, Object> {

   private static final Logger LOG = LogManager.getLogger(PlannedItemCompletionDateValidator.class);

   private String statusLifecycle;
   private String completionDate;

   @Override
   public void initialize(PlannedItemCompletionDate plannedItemCompletionDate) {
      this.statusLifecycle = plannedItemCompletionDate.first();
      this.completionDate = plannedItemCompletionDate.second();
   }

   @Override
   public boolean isValid(final Object object, final ConstraintValidatorContext constraintValidatorContext) {
      StatusLifecycleType status;
      Date completionDate;
      try {
         status = (StatusLifecycleType) BeanUtilsBean.getInstance().getPropertyUtils().getProperty(object, this.statusLifecycle);
         // A missing status is a violation, and the date is never read.
         if (status == null) {
            return false;
         }
         completionDate = (Date) BeanUtilsBean.getInstance().getPropertyUtils().getProperty(object, this.completionDate);
         // Any other status is valid whatever the date; COMPLETED and PRESCRIBED fall through to
         // the null check below.
         switch (status) {
            case COMPLETED:
            case PRESCRIBED:
               break;
            default:
               return true;
         }

      } catch (NoSuchMethodException | SecurityException | IllegalAccessException | IllegalArgumentException | InvocationTargetException e) {
         LOG.error(e.getMessage());
         // Reflection failures are logged and reported as a violation.
         return false;
      }
      // Reached only for COMPLETED or PRESCRIBED, so, for example, COMPLETED with no completion
      // date fails.
      return completionDate != null;
   }
}
