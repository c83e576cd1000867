/*
 * Bean Validation check for an object exposing patient, user and action properties, read by name
 * through Commons BeanUtils. The object passes when the action is ACCESS or when a patient or a
 * user is set, and fails only when all three miss. Any reflection failure is logged and reported
 * as valid, so a bean lacking one of these properties never fails this constraint.
 */
package be.seldetor.emr.client.validation;

import be.seldetor.emr.common.enums.security.LogAction;
import be.seldetor.emr.dto.javafx.FXAuditUser;
import be.seldetor.emr.dto.javafx.FXSearchPatientResponseItem;

import jakarta.validation.ConstraintValidator;
import jakarta.validation.ConstraintValidatorContext;

import java.lang.reflect.InvocationTargetException;
import java.util.logging.Logger;

import org.apache.commons.beanutils.BeanUtilsBean;

public class AuditSearchNotNullValidator implements ConstraintValidator<AuditSearchNotNull, Object> {

	private final static Logger LOG = Logger.getLogger(AuditSearchNotNullValidator.class.getName());

	@Override
	public void initialize(AuditSearchNotNull auditSearchNotNull) {
	}

	@Override
	public boolean isValid(Object object, ConstraintValidatorContext context) {

		try {
			// All three properties are read before any check, so a missing property ends in a
			// catch block even when action would be ACCESS.
			FXSearchPatientResponseItem patient = (FXSearchPatientResponseItem) BeanUtilsBean.getInstance().getPropertyUtils().getProperty(object, "patient");
			FXAuditUser user = (FXAuditUser) BeanUtilsBean.getInstance().getPropertyUtils().getProperty(object, "user");
			LogAction action = (LogAction) BeanUtilsBean.getInstance().getPropertyUtils().getProperty(object, "action");

			if (LogAction.ACCESS == action) {
				return true;
			}

			if (patient != null) {
				return true;
			}

			if (user != null) {
				return true;
			}

			return false;

		} catch (NoSuchMethodException e) {
			LOG.severe(e.getMessage());
			return true;
		} catch (SecurityException e) {
			LOG.severe(e.getMessage());
			return true;
		} catch (IllegalAccessException e) {
			LOG.severe(e.getMessage());
			return true;
		} catch (IllegalArgumentException e) {
			LOG.severe(e.getMessage());
			return true;
		} catch (InvocationTargetException e) {
			LOG.severe(e.getCause().getMessage());
			return true;
		}
	}
}
