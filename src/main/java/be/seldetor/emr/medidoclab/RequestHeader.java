/*
 * RequestHeader stores ten string attributes about a patient and a request, with feature IDs 0 to
 * 9 in declaration order. Each setter stores the value as given and, when listeners are present,
 * sends a SET notification carrying the old and new values. Nothing is parsed or validated, so
 * dates, postal code, gender and status stay free text. The reflective methods map each feature ID
 * to the matching accessor, and every default is null, so a feature is unset exactly when its
 * field is null.
 */
package be.seldetor.emr.medidoclab;

import org.eclipse.emf.common.notify.Notification;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.ecore.impl.ENotificationImpl;
import org.eclipse.emf.ecore.impl.EObjectImpl;

/**
 * An implementation of the model object '<em><b>Request Header</b></em>'.
 * <p>
 * The following features are implemented:
 * </p>
 * <ul>
 *   <li>{@link be.seldetor.emr.medidoclab.RequestHeader#getPatientINSS <em>Patient INSS</em>}</li>
 *   <li>{@link be.seldetor.emr.medidoclab.RequestHeader#getPatientName <em>Patient Name</em>}</li>
 *   <li>{@link be.seldetor.emr.medidoclab.RequestHeader#getPatientDateOfBirth <em>Patient Date Of Birth</em>}</li>
 *   <li>{@link be.seldetor.emr.medidoclab.RequestHeader#getPatientGender <em>Patient Gender</em>}</li>
 *   <li>{@link be.seldetor.emr.medidoclab.RequestHeader#getRequestDate <em>Request Date</em>}</li>
 *   <li>{@link be.seldetor.emr.medidoclab.RequestHeader#getRequestNumber <em>Request Number</em>}</li>
 *   <li>{@link be.seldetor.emr.medidoclab.RequestHeader#getStatus <em>Status</em>}</li>
 *   <li>{@link be.seldetor.emr.medidoclab.RequestHeader#getPatientStreet <em>Patient Street</em>}</li>
 *   <li>{@link be.seldetor.emr.medidoclab.RequestHeader#getPatientPostal <em>Patient Postal</em>}</li>
 *   <li>{@link be.seldetor.emr.medidoclab.RequestHeader#getPatientMunicipality <em>Patient Municipality</em>}</li>
 * </ul>
 */
public class RequestHeader extends EObjectImpl implements EObject {
	/**
	 * Every EDEFAULT constant in this class is null. eUnset writes these constants back and eIsSet
	 * compares against them, so giving one a non-null value would change what counts as set.
	 */
	protected static final String PATIENT_INSS_EDEFAULT = null;

	/**
	 * The cached value of the '{@link #getPatientINSS() <em>Patient INSS</em>}' attribute.
	 * @see #getPatientINSS()
	 */
	protected String patientINSS = PATIENT_INSS_EDEFAULT;

	protected static final String PATIENT_NAME_EDEFAULT = null;

	/**
	 * The cached value of the '{@link #getPatientName() <em>Patient Name</em>}' attribute.
	 * @see #getPatientName()
	 */
	protected String patientName = PATIENT_NAME_EDEFAULT;

	/**
	 * The date of birth is held as a String; no format is checked or enforced anywhere in this
	 * class.
	 */
	protected static final String PATIENT_DATE_OF_BIRTH_EDEFAULT = null;

	/**
	 * The cached value of the '{@link #getPatientDateOfBirth() <em>Patient Date Of Birth</em>}'
	 * attribute.
	 * @see #getPatientDateOfBirth()
	 */
	protected String patientDateOfBirth = PATIENT_DATE_OF_BIRTH_EDEFAULT;

	protected static final String PATIENT_GENDER_EDEFAULT = null;

	/**
	 * The cached value of the '{@link #getPatientGender() <em>Patient Gender</em>}' attribute.
	 * @see #getPatientGender()
	 */
	protected String patientGender = PATIENT_GENDER_EDEFAULT;

	/**
	 * The request date is also a plain String, compared and stored without any date handling.
	 */
	protected static final String REQUEST_DATE_EDEFAULT = null;

	/**
	 * The cached value of the '{@link #getRequestDate() <em>Request Date</em>}' attribute.
	 * @see #getRequestDate()
	 */
	protected String requestDate = REQUEST_DATE_EDEFAULT;

	protected static final String REQUEST_NUMBER_EDEFAULT = null;

	/**
	 * The cached value of the '{@link #getRequestNumber() <em>Request Number</em>}' attribute.
	 * @see #getRequestNumber()
	 */
	protected String requestNumber = REQUEST_NUMBER_EDEFAULT;

	protected static final String STATUS_EDEFAULT = null;

	/**
	 * The cached value of the '{@link #getStatus() <em>Status</em>}' attribute.
	 * @see #getStatus()
	 */
	protected String status = STATUS_EDEFAULT;

	protected static final String PATIENT_STREET_EDEFAULT = null;

	/**
	 * The cached value of the '{@link #getPatientStreet() <em>Patient Street</em>}' attribute.
	 * @see #getPatientStreet()
	 */
	protected String patientStreet = PATIENT_STREET_EDEFAULT;

	protected static final String PATIENT_POSTAL_EDEFAULT = null;

	/**
	 * The cached value of the '{@link #getPatientPostal() <em>Patient Postal</em>}' attribute.
	 * @see #getPatientPostal()
	 */
	protected String patientPostal = PATIENT_POSTAL_EDEFAULT;

	protected static final String PATIENT_MUNICIPALITY_EDEFAULT = null;

	/**
	 * The cached value of the '{@link #getPatientMunicipality() <em>Patient Municipality</em>}'
	 * attribute.
	 * @see #getPatientMunicipality()
	 */
	protected String patientMunicipality = PATIENT_MUNICIPALITY_EDEFAULT;

	/**
	 * Returns the raw stored value, which is null until set.
	 */
	public String getPatientINSS() {
		return patientINSS;
	}

	/**
	 * Has no equality check, so setting the same value again still notifies. ID 0 here must match
	 * case 0 in eGet, eSet, eUnset and eIsSet.
	 */
	public void setPatientINSS(String newPatientINSS) {
		String oldPatientINSS = patientINSS;
		patientINSS = newPatientINSS;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, 0,
					oldPatientINSS, patientINSS));
	}

	public String getPatientName() {
		return patientName;
	}

	/**
	 * Notifies with feature ID 1, matching case 1 of the reflective methods.
	 */
	public void setPatientName(String newPatientName) {
		String oldPatientName = patientName;
		patientName = newPatientName;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, 1,
					oldPatientName, patientName));
	}

	public String getPatientDateOfBirth() {
		return patientDateOfBirth;
	}

	/**
	 * Any string, including null, is accepted; the notification uses feature ID 2.
	 */
	public void setPatientDateOfBirth(String newPatientDateOfBirth) {
		String oldPatientDateOfBirth = patientDateOfBirth;
		patientDateOfBirth = newPatientDateOfBirth;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, 2,
					oldPatientDateOfBirth, patientDateOfBirth));
	}

	public String getPatientGender() {
		return patientGender;
	}

	/**
	 * Feature ID 3; the value is not checked against any set of allowed codes.
	 */
	public void setPatientGender(String newPatientGender) {
		String oldPatientGender = patientGender;
		patientGender = newPatientGender;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, 3,
					oldPatientGender, patientGender));
	}

	public String getRequestDate() {
		return requestDate;
	}

	/**
	 * Feature ID 4; stored exactly as passed.
	 */
	public void setRequestDate(String newRequestDate) {
		String oldRequestDate = requestDate;
		requestDate = newRequestDate;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, 4,
					oldRequestDate, requestDate));
	}

	public String getRequestNumber() {
		return requestNumber;
	}

	/**
	 * Feature ID 5; no uniqueness or format check is made.
	 */
	public void setRequestNumber(String newRequestNumber) {
		String oldRequestNumber = requestNumber;
		requestNumber = newRequestNumber;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, 5,
					oldRequestNumber, requestNumber));
	}

	public String getStatus() {
		return status;
	}

	/**
	 * Feature ID 6; the status is stored as free text.
	 */
	public void setStatus(String newStatus) {
		String oldStatus = status;
		status = newStatus;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, 6, oldStatus,
					status));
	}

	public String getPatientStreet() {
		return patientStreet;
	}

	/**
	 * Feature ID 7, the first of the three address attributes.
	 */
	public void setPatientStreet(String newPatientStreet) {
		String oldPatientStreet = patientStreet;
		patientStreet = newPatientStreet;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, 7,
					oldPatientStreet, patientStreet));
	}

	public String getPatientPostal() {
		return patientPostal;
	}

	/**
	 * Feature ID 8; the postal value is a String, so leading zeros are kept.
	 */
	public void setPatientPostal(String newPatientPostal) {
		String oldPatientPostal = patientPostal;
		patientPostal = newPatientPostal;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, 8,
					oldPatientPostal, patientPostal));
	}

	public String getPatientMunicipality() {
		return patientMunicipality;
	}

	/**
	 * Feature ID 9, the highest ID; any higher ID goes to the superclass in the reflective
	 * methods.
	 */
	public void setPatientMunicipality(String newPatientMunicipality) {
		String oldPatientMunicipality = patientMunicipality;
		patientMunicipality = newPatientMunicipality;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, 9,
					oldPatientMunicipality, patientMunicipality));
	}

	/**
	 * The resolve and coreType flags make no difference for plain String attributes; IDs outside 0
	 * to 9 are passed to the superclass.
	 */
	@Override
	public Object eGet(int featureID, boolean resolve, boolean coreType) {
		switch (featureID) {
		case 0:
			return getPatientINSS();
		case 1:
			return getPatientName();
		case 2:
			return getPatientDateOfBirth();
		case 3:
			return getPatientGender();
		case 4:
			return getRequestDate();
		case 5:
			return getRequestNumber();
		case 6:
			return getStatus();
		case 7:
			return getPatientStreet();
		case 8:
			return getPatientPostal();
		case 9:
			return getPatientMunicipality();
		}
		return super.eGet(featureID, resolve, coreType);
	}

	/**
	 * A non-String value throws ClassCastException from the cast, while null is stored as unset.
	 */
	@Override
	public void eSet(int featureID, Object newValue) {
		switch (featureID) {
		case 0:
			setPatientINSS((String) newValue);
			return;
		case 1:
			setPatientName((String) newValue);
			return;
		case 2:
			setPatientDateOfBirth((String) newValue);
			return;
		case 3:
			setPatientGender((String) newValue);
			return;
		case 4:
			setRequestDate((String) newValue);
			return;
		case 5:
			setRequestNumber((String) newValue);
			return;
		case 6:
			setStatus((String) newValue);
			return;
		case 7:
			setPatientStreet((String) newValue);
			return;
		case 8:
			setPatientPostal((String) newValue);
			return;
		case 9:
			setPatientMunicipality((String) newValue);
			return;
		}
		super.eSet(featureID, newValue);
	}

	/**
	 * Resets go through the setters, so listeners get a SET notification with the old value and
	 * the null default.
	 */
	@Override
	public void eUnset(int featureID) {
		switch (featureID) {
		case 0:
			setPatientINSS(PATIENT_INSS_EDEFAULT);
			return;
		case 1:
			setPatientName(PATIENT_NAME_EDEFAULT);
			return;
		case 2:
			setPatientDateOfBirth(PATIENT_DATE_OF_BIRTH_EDEFAULT);
			return;
		case 3:
			setPatientGender(PATIENT_GENDER_EDEFAULT);
			return;
		case 4:
			setRequestDate(REQUEST_DATE_EDEFAULT);
			return;
		case 5:
			setRequestNumber(REQUEST_NUMBER_EDEFAULT);
			return;
		case 6:
			setStatus(STATUS_EDEFAULT);
			return;
		case 7:
			setPatientStreet(PATIENT_STREET_EDEFAULT);
			return;
		case 8:
			setPatientPostal(PATIENT_POSTAL_EDEFAULT);
			return;
		case 9:
			setPatientMunicipality(PATIENT_MUNICIPALITY_EDEFAULT);
			return;
		}
		super.eUnset(featureID);
	}

	/**
	 * With null defaults, each case is just a null check on the field: after setPatientName with
	 * "X", case 1 gives true, and after eUnset of 1 it gives false.
	 */
	@Override
	public boolean eIsSet(int featureID) {
		switch (featureID) {
		case 0:
			return PATIENT_INSS_EDEFAULT == null ? patientINSS != null : !PATIENT_INSS_EDEFAULT.equals(patientINSS);
		case 1:
			return PATIENT_NAME_EDEFAULT == null ? patientName != null : !PATIENT_NAME_EDEFAULT.equals(patientName);
		case 2:
			return PATIENT_DATE_OF_BIRTH_EDEFAULT == null
					? patientDateOfBirth != null
					: !PATIENT_DATE_OF_BIRTH_EDEFAULT.equals(patientDateOfBirth);
		case 3:
			return PATIENT_GENDER_EDEFAULT == null
					? patientGender != null
					: !PATIENT_GENDER_EDEFAULT.equals(patientGender);
		case 4:
			return REQUEST_DATE_EDEFAULT == null ? requestDate != null : !REQUEST_DATE_EDEFAULT.equals(requestDate);
		case 5:
			return REQUEST_NUMBER_EDEFAULT == null
					? requestNumber != null
					: !REQUEST_NUMBER_EDEFAULT.equals(requestNumber);
		case 6:
			return STATUS_EDEFAULT == null ? status != null : !STATUS_EDEFAULT.equals(status);
		case 7:
			return PATIENT_STREET_EDEFAULT == null
					? patientStreet != null
					: !PATIENT_STREET_EDEFAULT.equals(patientStreet);
		case 8:
			return PATIENT_POSTAL_EDEFAULT == null
					? patientPostal != null
					: !PATIENT_POSTAL_EDEFAULT.equals(patientPostal);
		case 9:
			return PATIENT_MUNICIPALITY_EDEFAULT == null
					? patientMunicipality != null
					: !PATIENT_MUNICIPALITY_EDEFAULT.equals(patientMunicipality);
		}
		return super.eIsSet(featureID);
	}

	@Override
	public String toString() {
		// A proxy returns only the base text, since its attributes were never loaded.
		if (eIsProxy())
			return super.toString();

		// All ten attributes are appended in feature ID order, and a null field shows as "null"
		// because StringBuilder.append prints it that way.
		StringBuilder result = new StringBuilder(super.toString());
		result.append(" (patientINSS: ");
		result.append(patientINSS);
		result.append(", patientName: ");
		result.append(patientName);
		result.append(", patientDateOfBirth: ");
		result.append(patientDateOfBirth);
		result.append(", patientGender: ");
		result.append(patientGender);
		result.append(", requestDate: ");
		result.append(requestDate);
		result.append(", requestNumber: ");
		result.append(requestNumber);
		result.append(", status: ");
		result.append(status);
		result.append(", patientStreet: ");
		result.append(patientStreet);
		result.append(", patientPostal: ");
		result.append(patientPostal);
		result.append(", patientMunicipality: ");
		result.append(patientMunicipality);
		result.append(')');
		return result.toString();
	}

	@Override
	protected EClass eStaticClass() {
		// Ties this class to its package literal, which reflective callers and the factory use to
		// find the classifier.
		return MedidoclabPackage.Literals.REQUEST_HEADER;
	}

}
