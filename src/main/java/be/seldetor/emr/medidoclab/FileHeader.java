/*
 * Models the header of a lab result file as a standalone EMF object with six text fields:
 * institute number and name, labo data, action date, and the requesting caregiver's NIHII and
 * name. Setters send SET notifications with IDs 0 to 5, and the reflective eGet, eSet, eUnset and
 * eIsSet switches use the same numbering, passing any other ID to EObjectImpl. The action date is
 * kept as raw text. getActionDateAsDate and getActionDateMask both walk DATE_FORMATS in the same
 * order, so the mask describes the pattern that produced the date.
 */
package be.seldetor.emr.medidoclab;

import be.seldetor.emr.common.enums.DateMaskEnum;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

import org.eclipse.emf.common.notify.Notification;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.ecore.impl.ENotificationImpl;
import org.eclipse.emf.ecore.impl.EObjectImpl;

public class FileHeader extends EObjectImpl implements EObject {

	/**
	 * Every default is null, so eIsSet treats a field as set exactly when it holds a non-null
	 * value.
	 */
	protected static final String INSTITUTE_NUMBER_EDEFAULT = null;

	protected String instituteNumber = INSTITUTE_NUMBER_EDEFAULT;

	protected static final String LABO_DATA_EDEFAULT = null;

	protected String laboData = LABO_DATA_EDEFAULT;

	protected static final String ACTION_DATE_EDEFAULT = null;

	protected String actionDate = ACTION_DATE_EDEFAULT;

	protected static final String REQUESTING_CAREGIVER_NIHII_EDEFAULT = null;

	protected String requestingCaregiverNIHII = REQUESTING_CAREGIVER_NIHII_EDEFAULT;

	protected static final String REQUESTING_CAREGIVER_NAME_EDEFAULT = null;

	protected String requestingCaregiverName = REQUESTING_CAREGIVER_NAME_EDEFAULT;

	protected static final String INSTITUTE_NAME_EDEFAULT = null;

	protected String instituteName = INSTITUTE_NAME_EDEFAULT;

	/**
	 * Both date getters try these patterns from first to last. getActionDateMask treats index 0 as
	 * the only pattern with hours and minutes, so reordering or inserting patterns changes the
	 * masks it reports.
	 */
	private static final List<String> DATE_FORMATS = Arrays.asList(
			"yyyyMMddHHmm", "yyyyMMdd", "yyMMdd");

	public String getInstituteNumber() {
		return instituteNumber;
	}

	public void setInstituteNumber(String newInstituteNumber) {
		String oldInstituteNumber = instituteNumber;
		instituteNumber = newInstituteNumber;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, 0,
					oldInstituteNumber, instituteNumber));
	}

	public String getLaboData() {
		return laboData;
	}

	public void setLaboData(String newLaboData) {
		String oldLaboData = laboData;
		laboData = newLaboData;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, 1,
					oldLaboData, laboData));
	}

	public String getActionDate() {	
		return actionDate;
	}

	/**
	 * Stores the raw text without validating it. A value that no pattern can parse only shows up
	 * later, as null from the date and mask getters.
	 */
	public void setActionDate(String newActionDate) {
		String oldActionDate = actionDate;
		actionDate = newActionDate;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, 2,
					oldActionDate, actionDate));
	}

	/**
	 * Returns the first successful parse among DATE_FORMATS, or null when none matches. Traced by
	 * length: 12 digits match yyyyMMddHHmm. 8 digits fail that pattern for lack of hour digits and
	 * match yyyyMMdd. 6 digits fail both longer patterns and match yyMMdd, whose two-digit year
	 * SimpleDateFormat places in a window around the current date. A fresh SimpleDateFormat per
	 * attempt shares no formatter state, and its default lenient mode lets out-of-range fields
	 * roll over instead of failing.
	 */
	public Date getActionDateAsDate() {
		if (actionDate == null)
			return null;

		for (String format : FileHeader.DATE_FORMATS) {
			try {
				return new SimpleDateFormat(format).parse(actionDate);
			} catch (ParseException e) {
				// Do nothing and try next format
			}
		}
		return null;
	}

	/**
	 * Repeats the same parse sequence but reports which pattern succeeded, discarding the parsed
	 * date. Index 0 gives DDMMYYYYHHMM; both date-only patterns, including the six-digit yyMMdd
	 * one, give DDMMYYYY; no match gives null.
	 */
	public DateMaskEnum getActionDateMask() {
		if (actionDate == null)
			return null;
		for (String format : FileHeader.DATE_FORMATS) {
			try {
				new SimpleDateFormat(format).parse(actionDate);
				switch (DATE_FORMATS.indexOf(format)) {
				case 0:
					return DateMaskEnum.DDMMYYYYHHMM;
				default:
					return DateMaskEnum.DDMMYYYY;
				}
			} catch (ParseException e) {
				// Do nothing and try next format
			}
		}
		return null;
	}

	public String getRequestingCaregiverNIHII() {
		return requestingCaregiverNIHII;
	}

	/**
	 * ID 3 must match case 3 in the reflective switches. The notification fires while adapters
	 * listen, even if the value is unchanged.
	 */
	public void setRequestingCaregiverNIHII(String newRequestingCaregiverNIHII) {
		String oldRequestingCaregiverNIHII = requestingCaregiverNIHII;
		requestingCaregiverNIHII = newRequestingCaregiverNIHII;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, 3,
					oldRequestingCaregiverNIHII, requestingCaregiverNIHII));
	}

	public String getRequestingCaregiverName() {
		return requestingCaregiverName;
	}

	public void setRequestingCaregiverName(String newRequestingCaregiverName) {
		String oldRequestingCaregiverName = requestingCaregiverName;
		requestingCaregiverName = newRequestingCaregiverName;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, 4,
					oldRequestingCaregiverName, requestingCaregiverName));
	}

	public String getInstituteName() {
		return instituteName;
	}

	public void setInstituteName(String newInstituteName) {
		String oldInstituteName = instituteName;
		instituteName = newInstituteName;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, 5,
					oldInstituteName, instituteName));
	}

	@Override
	public Object eGet(int featureID, boolean resolve, boolean coreType) {
		switch (featureID) {
		case 0:
			return getInstituteNumber();
		case 1:
			return getLaboData();
		case 2:
			return getActionDate();
		case 3:
			return getRequestingCaregiverNIHII();
		case 4:
			return getRequestingCaregiverName();
		case 5:
			return getInstituteName();
		}
		return super.eGet(featureID, resolve, coreType);
	}

	/**
	 * Non-String values fail the String cast with ClassCastException; null is accepted and clears
	 * the field.
	 */
	@Override
	public void eSet(int featureID, Object newValue) {
		switch (featureID) {
		case 0:
			setInstituteNumber((String) newValue);
			return;
		case 1:
			setLaboData((String) newValue);
			return;
		case 2:
			setActionDate((String) newValue);
			return;
		case 3:
			setRequestingCaregiverNIHII((String) newValue);
			return;
		case 4:
			setRequestingCaregiverName((String) newValue);
			return;
		case 5:
			setInstituteName((String) newValue);
			return;
		}
		super.eSet(featureID, newValue);
	}

	/**
	 * Resets through the setters, so listeners see each field return to null.
	 */
	@Override
	public void eUnset(int featureID) {
		switch (featureID) {
		case 0:
			setInstituteNumber(INSTITUTE_NUMBER_EDEFAULT);
			return;
		case 1:
			setLaboData(LABO_DATA_EDEFAULT);
			return;
		case 2:
			setActionDate(ACTION_DATE_EDEFAULT);
			return;
		case 3:
			setRequestingCaregiverNIHII(REQUESTING_CAREGIVER_NIHII_EDEFAULT);
			return;
		case 4:
			setRequestingCaregiverName(REQUESTING_CAREGIVER_NAME_EDEFAULT);
			return;
		case 5:
			setInstituteName(INSTITUTE_NAME_EDEFAULT);
			return;
		}
		super.eUnset(featureID);
	}

	@Override
	public boolean eIsSet(int featureID) {
		switch (featureID) {
		case 0:
			return INSTITUTE_NUMBER_EDEFAULT == null ? instituteNumber != null
					: !INSTITUTE_NUMBER_EDEFAULT.equals(instituteNumber);
		case 1:
			return LABO_DATA_EDEFAULT == null ? laboData != null
					: !LABO_DATA_EDEFAULT.equals(laboData);
		case 2:
			return ACTION_DATE_EDEFAULT == null ? actionDate != null
					: !ACTION_DATE_EDEFAULT.equals(actionDate);
		case 3:
			return REQUESTING_CAREGIVER_NIHII_EDEFAULT == null ? requestingCaregiverNIHII != null
					: !REQUESTING_CAREGIVER_NIHII_EDEFAULT
							.equals(requestingCaregiverNIHII);
		case 4:
			return REQUESTING_CAREGIVER_NAME_EDEFAULT == null ? requestingCaregiverName != null
					: !REQUESTING_CAREGIVER_NAME_EDEFAULT
							.equals(requestingCaregiverName);
		case 5:
			return INSTITUTE_NAME_EDEFAULT == null ? instituteName != null
					: !INSTITUTE_NAME_EDEFAULT.equals(instituteName);
		}
		return super.eIsSet(featureID);
	}

	/**
	 * Proxies print only the superclass form. Otherwise all six fields follow in declaration
	 * order, with nulls written as "null".
	 */
	@Override
	public String toString() {
		if (eIsProxy())
			return super.toString();

		StringBuilder result = new StringBuilder(super.toString());
		result.append(" (instituteNumber: ");
		result.append(instituteNumber);
		result.append(", laboData: ");
		result.append(laboData);
		result.append(", actionDate: ");
		result.append(actionDate);
		result.append(", requestingCaregiverNIHII: ");
		result.append(requestingCaregiverNIHII);
		result.append(", requestingCaregiverName: ");
		result.append(requestingCaregiverName);
		result.append(", instituteName: ");
		result.append(instituteName);
		result.append(')');
		return result.toString();
	}

	/**
	 * Links instances to the FILE_HEADER entry of MedidoclabPackage.Literals.
	 */
	@Override
	protected EClass eStaticClass() {
		return MedidoclabPackage.Literals.FILE_HEADER;
	}

}
