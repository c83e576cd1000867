/*
 * A reduced ResultBlock variant that carries only an external code and a result value as text,
 * with EMF change notification. The setters tag their notifications with IDs 0 and 1, the same IDs
 * the reflective switches use, and all other IDs go to ResultBlock.
 */
package be.seldetor.emr.medidoclab;

import org.eclipse.emf.common.notify.Notification;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.impl.ENotificationImpl;

public class BResult extends ResultBlock {

	/**
	 * Both defaults are null, so eIsSet reports a field as set only while it is non-null, and
	 * eUnset restores null.
	 */
	protected static final String EXTERNAL_CODE_VALUE_EDEFAULT = null;
	protected String externalCodeValue = EXTERNAL_CODE_VALUE_EDEFAULT;

	protected static final String RESULT_VALUE_EDEFAULT = null;
	protected String resultValue = RESULT_VALUE_EDEFAULT;

	public String getExternalCodeValue() {
		return externalCodeValue;
	}

	/**
	 * Captures the old value before overwriting it, so the SET notification for feature ID 0
	 * carries both old and new values. It fires on every call while adapters listen, whether or
	 * not the value changed.
	 */
	public void setExternalCodeValue(String newExternalCodeValue) {
		String oldExternalCodeValue = externalCodeValue;
		externalCodeValue = newExternalCodeValue;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, 0,
					oldExternalCodeValue, externalCodeValue));
	}

	public String getResultValue() {
		return resultValue;
	}

	public void setResultValue(String newResultValue) {
		String oldResultValue = resultValue;
		resultValue = newResultValue;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, 1,
					oldResultValue, resultValue));
	}

	@Override
	public Object eGet(int featureID, boolean resolve, boolean coreType) {
		switch (featureID) {
		case 0:
			return getExternalCodeValue();
		case 1:
			return getResultValue();
		}
		return super.eGet(featureID, resolve, coreType);
	}

	/**
	 * A non-String value fails the cast with ClassCastException; null passes the cast and clears
	 * the field.
	 */
	@Override
	public void eSet(int featureID, Object newValue) {
		switch (featureID) {
		case 0:
			setExternalCodeValue((String) newValue);
			return;
		case 1:
			setResultValue((String) newValue);
			return;
		}
		super.eSet(featureID, newValue);
	}

	/**
	 * Uses the setters, so unsetting a field also notifies listeners.
	 */
	@Override
	public void eUnset(int featureID) {
		switch (featureID) {
		case 0:
			setExternalCodeValue(EXTERNAL_CODE_VALUE_EDEFAULT);
			return;
		case 1:
			setResultValue(RESULT_VALUE_EDEFAULT);
			return;
		}
		super.eUnset(featureID);
	}

	@Override
	public boolean eIsSet(int featureID) {
		switch (featureID) {
		case 0:
			return EXTERNAL_CODE_VALUE_EDEFAULT == null ? externalCodeValue != null
					: !EXTERNAL_CODE_VALUE_EDEFAULT
							.equals(externalCodeValue);
		case 1:
			return RESULT_VALUE_EDEFAULT == null ? resultValue != null
					: !RESULT_VALUE_EDEFAULT.equals(resultValue);
		}
		return super.eIsSet(featureID);
	}

	/**
	 * Example output after the superclass text: " (externalCodeValue: X1, resultValue: 12)".
	 * Proxies skip the field list.
	 */
	@Override
	public String toString() {
		if (eIsProxy())
			return super.toString();

		StringBuilder result = new StringBuilder(super.toString());
		result.append(" (externalCodeValue: ");
		result.append(externalCodeValue);
		result.append(", resultValue: ");
		result.append(resultValue);
		result.append(')');
		return result.toString();
	}

	@Override
	protected EClass eStaticClass() {
		return MedidoclabPackage.Literals.BRESULT;
	}

}
