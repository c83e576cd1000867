/*
 * Stores one timed result entry: a time indication plus the same five text fields that AResult
 * has, as an EMF ResultBlock. The extra field takes feature ID 0, so the shared fields are shifted
 * up by one; for example, the external code is 1 here but 0 in AResult. Each setter's notification
 * ID and the case labels in eGet, eSet, eUnset and eIsSet must agree. Unknown IDs fall through to
 * ResultBlock.
 */
package be.seldetor.emr.medidoclab;

import org.eclipse.emf.common.notify.Notification;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.impl.ENotificationImpl;

public class DHMSResult extends ResultBlock {
	
	/**
	 * Unlike the other fields, this default is an empty string rather than null. A new object
	 * therefore starts with eIsSet(0) false, and setting null makes eIsSet(0) true.
	 */
	protected static final String TIME_INDICATION_EDEFAULT = "";

	protected String timeIndication = TIME_INDICATION_EDEFAULT;

	protected static final String EXTERNAL_CODE_VALUE_EDEFAULT = null;

	protected String externalCodeValue = EXTERNAL_CODE_VALUE_EDEFAULT;

	protected static final String RESULT_VALUE_EDEFAULT = null;

	protected String resultValue = RESULT_VALUE_EDEFAULT;

	protected static final String RESULT_UNIT_EDEFAULT = null;

	protected String resultUnit = RESULT_UNIT_EDEFAULT;

	protected static final String ABERRANT_EDEFAULT = null;

	protected String aberrant = ABERRANT_EDEFAULT;

	protected static final String COMMENT_EDEFAULT = null;

	protected String comment = COMMENT_EDEFAULT;

	public String getTimeIndication() {
		return timeIndication;
	}

	/**
	 * Notifies with ID 0 and both the old and new values, even when the two are equal.
	 */
	public void setTimeIndication(String newTimeIndication) {
		String oldTimeIndication = timeIndication;
		timeIndication = newTimeIndication;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, 0,
					oldTimeIndication, timeIndication));
	}

	public String getExternalCodeValue() {
		return externalCodeValue;
	}

	/**
	 * This is ID 1, one higher than the matching setter in AResult, because the time indication
	 * occupies 0.
	 */
	public void setExternalCodeValue(String newExternalCodeValue) {
		String oldExternalCodeValue = externalCodeValue;
		externalCodeValue = newExternalCodeValue;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, 1,
					oldExternalCodeValue, externalCodeValue));
	}

	public String getResultValue() {
		return resultValue;
	}

	public void setResultValue(String newResultValue) {
		String oldResultValue = resultValue;
		resultValue = newResultValue;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, 2,
					oldResultValue, resultValue));
	}

	public String getResultUnit() {
		return resultUnit;
	}

	public void setResultUnit(String newResultUnit) {
		String oldResultUnit = resultUnit;
		resultUnit = newResultUnit;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, 3,
					oldResultUnit, resultUnit));
	}

	public String getAberrant() {
		return aberrant;
	}

	public void setAberrant(String newAberrant) {
		String oldAberrant = aberrant;
		aberrant = newAberrant;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, 4,
					oldAberrant, aberrant));
	}

	public String getComment() {
		return comment;
	}

	public void setComment(String newComment) {
		String oldComment = comment;
		comment = newComment;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, 5,
					oldComment, comment));
	}

	/**
	 * Feature IDs 0 to 5 map to the fields in declaration order; resolve and coreType are only
	 * used by ResultBlock.
	 */
	@Override
	public Object eGet(int featureID, boolean resolve, boolean coreType) {
		switch (featureID) {
		case 0:
			return getTimeIndication();
		case 1:
			return getExternalCodeValue();
		case 2:
			return getResultValue();
		case 3:
			return getResultUnit();
		case 4:
			return getAberrant();
		case 5:
			return getComment();
		}
		return super.eGet(featureID, resolve, coreType);
	}

	/**
	 * Each cast to String throws ClassCastException for other types. Null is accepted for every
	 * field, including the time indication.
	 */
	@Override
	public void eSet(int featureID, Object newValue) {
		switch (featureID) {
		case 0:
			setTimeIndication((String) newValue);
			return;
		case 1:
			setExternalCodeValue((String) newValue);
			return;
		case 2:
			setResultValue((String) newValue);
			return;
		case 3:
			setResultUnit((String) newValue);
			return;
		case 4:
			setAberrant((String) newValue);
			return;
		case 5:
			setComment((String) newValue);
			return;
		}
		super.eSet(featureID, newValue);
	}

	/**
	 * Case 0 restores the empty default and the others restore null, each through its setter so
	 * listeners are notified.
	 */
	@Override
	public void eUnset(int featureID) {
		switch (featureID) {
		case 0:
			setTimeIndication(TIME_INDICATION_EDEFAULT);
			return;
		case 1:
			setExternalCodeValue(EXTERNAL_CODE_VALUE_EDEFAULT);
			return;
		case 2:
			setResultValue(RESULT_VALUE_EDEFAULT);
			return;
		case 3:
			setResultUnit(RESULT_UNIT_EDEFAULT);
			return;
		case 4:
			setAberrant(ABERRANT_EDEFAULT);
			return;
		case 5:
			setComment(COMMENT_EDEFAULT);
			return;
		}
		super.eUnset(featureID);
	}

	/**
	 * Case 0 is the only one that takes the equals branch: a timeIndication of "" gives false,
	 * while null or "T1" gives true. The cases with null defaults reduce to a non-null test.
	 */
	@Override
	public boolean eIsSet(int featureID) {
		switch (featureID) {
		case 0:
			return TIME_INDICATION_EDEFAULT == null ? timeIndication != null
					: !TIME_INDICATION_EDEFAULT.equals(timeIndication);
		case 1:
			return EXTERNAL_CODE_VALUE_EDEFAULT == null ? externalCodeValue != null
					: !EXTERNAL_CODE_VALUE_EDEFAULT
							.equals(externalCodeValue);
		case 2:
			return RESULT_VALUE_EDEFAULT == null ? resultValue != null
					: !RESULT_VALUE_EDEFAULT.equals(resultValue);
		case 3:
			return RESULT_UNIT_EDEFAULT == null ? resultUnit != null
					: !RESULT_UNIT_EDEFAULT.equals(resultUnit);
		case 4:
			return ABERRANT_EDEFAULT == null ? aberrant != null
					: !ABERRANT_EDEFAULT.equals(aberrant);
		case 5:
			return COMMENT_EDEFAULT == null ? comment != null
					: !COMMENT_EDEFAULT.equals(comment);
		}
		return super.eIsSet(featureID);
	}

	/**
	 * Proxies fall back to the superclass text. Otherwise the six fields follow in declaration
	 * order, and a default time indication prints as nothing after "timeIndication: ".
	 */
	@Override
	public String toString() {
		if (eIsProxy())
			return super.toString();

		StringBuilder result = new StringBuilder(super.toString());
		result.append(" (timeIndication: ");
		result.append(timeIndication);
		result.append(", externalCodeValue: ");
		result.append(externalCodeValue);
		result.append(", resultValue: ");
		result.append(resultValue);
		result.append(", resultUnit: ");
		result.append(resultUnit);
		result.append(", aberrant: ");
		result.append(aberrant);
		result.append(", comment: ");
		result.append(comment);
		result.append(')');
		return result.toString();
	}

	/**
	 * Links instances to the DHMS_RESULT entry of MedidoclabPackage.Literals.
	 */
	@Override
	protected EClass eStaticClass() {
		return MedidoclabPackage.Literals.DHMS_RESULT;
	}

}
