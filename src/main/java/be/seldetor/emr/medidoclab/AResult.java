/*
 * Holds one result entry of five text values (external code, value, unit, aberrant and comment) as
 * an EMF object extending ResultBlock. Each setter stores its value and, when adapters are
 * listening, sends a SET notification tagged with feature ID 0 to 4. The reflective eGet, eSet,
 * eUnset and eIsSet methods map those same IDs onto the typed accessors, so the numbering in the
 * setters and in every switch must stay aligned. Any other ID is passed on to ResultBlock.
 */
package be.seldetor.emr.medidoclab;

import org.eclipse.emf.common.notify.Notification;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.impl.ENotificationImpl;

public class AResult extends ResultBlock {

	/**
	 * All five defaults are null. eUnset writes these constants back and eIsSet compares against
	 * them, so a field reads as unset exactly when it is null.
	 */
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

	public String getExternalCodeValue() {
		return externalCodeValue;
	}

	/**
	 * The old value is captured before assignment so the notification can carry both old and new
	 * values. ID 0 here must match case 0 in the reflective methods. A notification is sent even
	 * when the new value equals the old one.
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

	public String getResultUnit() {
		return resultUnit;
	}

	public void setResultUnit(String newResultUnit) {
		String oldResultUnit = resultUnit;
		resultUnit = newResultUnit;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, 2,
					oldResultUnit, resultUnit));
	}

	public String getAberrant() {
		return aberrant;
	}

	public void setAberrant(String newAberrant) {
		String oldAberrant = aberrant;
		aberrant = newAberrant;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, 3,
					oldAberrant, aberrant));
	}

	public String getComment() {
		return comment;
	}

	public void setComment(String newComment) {
		String oldComment = comment;
		comment = newComment;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, 4,
					oldComment, comment));
	}

	/**
	 * Returns the field for IDs 0 to 4 through its getter; resolve and coreType only matter for
	 * the features ResultBlock handles.
	 */
	@Override
	public Object eGet(int featureID, boolean resolve, boolean coreType) {
		switch (featureID) {
		case 0:
			return getExternalCodeValue();
		case 1:
			return getResultValue();
		case 2:
			return getResultUnit();
		case 3:
			return getAberrant();
		case 4:
			return getComment();
		}
		return super.eGet(featureID, resolve, coreType);
	}

	/**
	 * The cast to String throws ClassCastException for any other type, while null is accepted and
	 * clears the field.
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
		case 2:
			setResultUnit((String) newValue);
			return;
		case 3:
			setAberrant((String) newValue);
			return;
		case 4:
			setComment((String) newValue);
			return;
		}
		super.eSet(featureID, newValue);
	}

	/**
	 * Goes through the setters rather than assigning the fields, so listeners receive the change
	 * back to null.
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
		case 2:
			setResultUnit(RESULT_UNIT_EDEFAULT);
			return;
		case 3:
			setAberrant(ABERRANT_EDEFAULT);
			return;
		case 4:
			setComment(COMMENT_EDEFAULT);
			return;
		}
		super.eUnset(featureID);
	}

	/**
	 * With null defaults, the non-null test is always the branch taken: resultValue holding "5.2"
	 * gives true, and null gives false.
	 */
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
		case 2:
			return RESULT_UNIT_EDEFAULT == null ? resultUnit != null
					: !RESULT_UNIT_EDEFAULT.equals(resultUnit);
		case 3:
			return ABERRANT_EDEFAULT == null ? aberrant != null
					: !ABERRANT_EDEFAULT.equals(aberrant);
		case 4:
			return COMMENT_EDEFAULT == null ? comment != null
					: !COMMENT_EDEFAULT.equals(comment);
		}
		return super.eIsSet(featureID);
	}

	/**
	 * Proxies print only the superclass form. Otherwise the fields follow in declaration order,
	 * with nulls written as "null", e.g. " (externalCodeValue: X1, resultValue: 5.2, resultUnit:
	 * mmol/L, aberrant: null, comment: null)".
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
	 * Links instances to the ARESULT entry of MedidoclabPackage.Literals, which EMF uses as this
	 * object's metaclass.
	 */
	@Override
	protected EClass eStaticClass() {
		return MedidoclabPackage.Literals.ARESULT;
	}

}
