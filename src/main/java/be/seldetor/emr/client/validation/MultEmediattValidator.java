/*
 * Declares the eligibility check on a sick leave. The two-argument form passes null, which makes
 * the implementation use the sick leave's own reason.
 */
package be.seldetor.emr.client.validation;

import be.seldetor.emr.client.di.Context;
import be.seldetor.emr.common.enums.medical.SickLeaveReasonType;
import be.seldetor.emr.dto.javafx.FXSickLeave;

public interface MultEmediattValidator {

	boolean isMultEmediattConditionsMet(Context context, FXSickLeave sickLeave, SickLeaveReasonType selectedSickLeaveReasonType);

	boolean isMultEmediattConditionsMet(Context context, FXSickLeave sickLeave);
}
