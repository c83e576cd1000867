/*
 * Holds six optional string attributes of a file header as an EMF model object: four for an
 * executive caregiver (NIHII, name, street, zip city) and two for a requesting caregiver (NIHII
 * and name). Each typed setter stores its value and, when listeners are attached, sends a SET
 * notification carrying the feature ID (0 to 5) and the old and new values. The reflective eGet,
 * eSet, eUnset and eIsSet methods map those same IDs onto the typed accessors, so reflective and
 * typed changes notify in the same way. IDs outside 0 to 5 fall through to the superclass, and
 * eStaticClass ties the object to the FILE_HEADER classifier in MedidocfilePackage.
 */
package be.seldetor.emr.medidocfile;

import org.eclipse.emf.common.notify.Notification;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.ecore.impl.ENotificationImpl;
import org.eclipse.emf.ecore.impl.MinimalEObjectImpl;

/**
 * Every attribute starts as null and stays null until a setter or eSet assigns it, so a freshly
 * created header reports all six features as unset.
 */
public class FileHeader extends MinimalEObjectImpl.Container implements EObject {
	/**
	 * The default value of the '{@link #getExecutiveCaregiverNIHII() <em>Executive Caregiver NIHII</em>}' attribute.
	 * @see #getExecutiveCaregiverNIHII()
	 */
	protected static final String EXECUTIVE_CAREGIVER_NIHII_EDEFAULT = null;

	/**
	 * The default value of the '{@link #getExecutiveCaregiverName() <em>Executive Caregiver Name</em>}' attribute.
	 * @see #getExecutiveCaregiverName()
	 */
	protected static final String EXECUTIVE_CAREGIVER_NAME_EDEFAULT = null;

	/**
	 * The default value of the '{@link #getExecutiveCaregiverStreet() <em>Executive Caregiver Street</em>}' attribute.
	 * @see #getExecutiveCaregiverStreet()
	 */
	protected static final String EXECUTIVE_CAREGIVER_STREET_EDEFAULT = null;

	/**
	 * The default value of the '{@link #getExecutiveCaregiverZipCity() <em>Executive Caregiver Zip City</em>}' attribute.
	 * @see #getExecutiveCaregiverZipCity()
	 */
	protected static final String EXECUTIVE_CAREGIVER_ZIP_CITY_EDEFAULT = null;

	/**
	 * The default value of the '{@link #getRequestingCaregiverNIHII() <em>Requesting Caregiver NIHII</em>}' attribute.
	 * @see #getRequestingCaregiverNIHII()
	 */
	protected static final String REQUESTING_CAREGIVER_NIHII_EDEFAULT = null;

	/**
	 * The default value of the '{@link #getRequestingCaregiverName() <em>Requesting Caregiver Name</em>}' attribute.
	 * @see #getRequestingCaregiverName()
	 */
	protected static final String REQUESTING_CAREGIVER_NAME_EDEFAULT = null;

	/**
	 * The cached value of the '{@link #getExecutiveCaregiverNIHII() <em>Executive Caregiver NIHII</em>}' attribute.
	 * @see #getExecutiveCaregiverNIHII()
	 */
	protected String executiveCaregiverNIHII = EXECUTIVE_CAREGIVER_NIHII_EDEFAULT;

	/**
	 * The cached value of the '{@link #getExecutiveCaregiverName() <em>Executive Caregiver Name</em>}' attribute.
	 * @see #getExecutiveCaregiverName()
	 */
	protected String executiveCaregiverName = EXECUTIVE_CAREGIVER_NAME_EDEFAULT;

	/**
	 * The cached value of the '{@link #getExecutiveCaregiverStreet() <em>Executive Caregiver Street</em>}' attribute.
	 * @see #getExecutiveCaregiverStreet()
	 */
	protected String executiveCaregiverStreet = EXECUTIVE_CAREGIVER_STREET_EDEFAULT;

	/**
	 * The cached value of the '{@link #getExecutiveCaregiverZipCity() <em>Executive Caregiver Zip City</em>}' attribute.
	 * @see #getExecutiveCaregiverZipCity()
	 */
	protected String executiveCaregiverZipCity = EXECUTIVE_CAREGIVER_ZIP_CITY_EDEFAULT;

	/**
	 * The cached value of the '{@link #getRequestingCaregiverNIHII() <em>Requesting Caregiver NIHII</em>}' attribute.
	 * @see #getRequestingCaregiverNIHII()
	 */
	protected String requestingCaregiverNIHII = REQUESTING_CAREGIVER_NIHII_EDEFAULT;

	/**
	 * The cached value of the '{@link #getRequestingCaregiverName() <em>Requesting Caregiver Name</em>}' attribute.
	 * @see #getRequestingCaregiverName()
	 */
	protected String requestingCaregiverName = REQUESTING_CAREGIVER_NAME_EDEFAULT;

	public String getExecutiveCaregiverNIHII() {
		return executiveCaregiverNIHII;
	}

	/**
	 * The old value is captured before the field is overwritten so the notification can report
	 * both. Feature ID 0 here must match case 0 in eGet, eSet, eUnset and eIsSet. The notification
	 * object is built only when eNotificationRequired is true, so with no adapters the setter is a
	 * plain field write. No check is made that the value actually changed, so setting the same
	 * value again still notifies.
	 */
	public void setExecutiveCaregiverNIHII(String newExecutiveCaregiverNIHII) {
		String oldExecutiveCaregiverNIHII = executiveCaregiverNIHII;
		executiveCaregiverNIHII = newExecutiveCaregiverNIHII;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, 0, oldExecutiveCaregiverNIHII, executiveCaregiverNIHII));
	}

	public String getExecutiveCaregiverName() {
		return executiveCaregiverName;
	}

	/**
	 * Follows the same pattern as the other setters, using feature ID 1. Renumbering any feature
	 * means changing its ID here and in all four reflective switches together, or reflective
	 * access will reach the wrong attribute.
	 */
	public void setExecutiveCaregiverName(String newExecutiveCaregiverName) {
		String oldExecutiveCaregiverName = executiveCaregiverName;
		executiveCaregiverName = newExecutiveCaregiverName;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, 1, oldExecutiveCaregiverName, executiveCaregiverName));
	}

	public String getExecutiveCaregiverStreet() {
		return executiveCaregiverStreet;
	}

	public void setExecutiveCaregiverStreet(String newExecutiveCaregiverStreet) {
		String oldExecutiveCaregiverStreet = executiveCaregiverStreet;
		executiveCaregiverStreet = newExecutiveCaregiverStreet;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, 2, oldExecutiveCaregiverStreet, executiveCaregiverStreet));
	}

	public String getExecutiveCaregiverZipCity() {
		return executiveCaregiverZipCity;
	}

	public void setExecutiveCaregiverZipCity(String newExecutiveCaregiverZipCity) {
		String oldExecutiveCaregiverZipCity = executiveCaregiverZipCity;
		executiveCaregiverZipCity = newExecutiveCaregiverZipCity;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, 3, oldExecutiveCaregiverZipCity, executiveCaregiverZipCity));
	}

	public String getRequestingCaregiverNIHII() {
		return requestingCaregiverNIHII;
	}

	/**
	 * Feature ID 4 starts the requesting caregiver attributes, while the executive caregiver
	 * attributes use 0 to 3. The reflective switches rely on this same numbering.
	 */
	public void setRequestingCaregiverNIHII(String newRequestingCaregiverNIHII) {
		String oldRequestingCaregiverNIHII = requestingCaregiverNIHII;
		requestingCaregiverNIHII = newRequestingCaregiverNIHII;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, 4, oldRequestingCaregiverNIHII, requestingCaregiverNIHII));
	}

	public String getRequestingCaregiverName() {
		return requestingCaregiverName;
	}

	public void setRequestingCaregiverName(String newRequestingCaregiverName) {
		String oldRequestingCaregiverName = requestingCaregiverName;
		requestingCaregiverName = newRequestingCaregiverName;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, 5, oldRequestingCaregiverName, requestingCaregiverName));
	}

	/**
	 * Dispatches on the feature ID to the matching getter. The resolve and coreType flags do not
	 * affect these plain string attributes and are only passed on for other IDs. For example,
	 * eGet(3, true, false) returns the executive caregiver zip city value.
	 */
	@Override
	public Object eGet(int featureID, boolean resolve, boolean coreType) {
		switch (featureID) {
			case 0:
				return getExecutiveCaregiverNIHII();
			case 1:
				return getExecutiveCaregiverName();
			case 2:
				return getExecutiveCaregiverStreet();
			case 3:
				return getExecutiveCaregiverZipCity();
			case 4:
				return getRequestingCaregiverNIHII();
			case 5:
				return getRequestingCaregiverName();
		}
		return super.eGet(featureID, resolve, coreType);
	}

	/**
	 * Casts the value to String, so a non-String value for IDs 0 to 5 throws ClassCastException,
	 * while null passes the cast and clears the attribute. Routing through the setters keeps the
	 * notifications identical to direct calls.
	 */
	@Override
	public void eSet(int featureID, Object newValue) {
		switch (featureID) {
			case 0:
				setExecutiveCaregiverNIHII((String)newValue);
				return;
			case 1:
				setExecutiveCaregiverName((String)newValue);
				return;
			case 2:
				setExecutiveCaregiverStreet((String)newValue);
				return;
			case 3:
				setExecutiveCaregiverZipCity((String)newValue);
				return;
			case 4:
				setRequestingCaregiverNIHII((String)newValue);
				return;
			case 5:
				setRequestingCaregiverName((String)newValue);
				return;
		}
		super.eSet(featureID, newValue);
	}

	/**
	 * Resets the attribute to its EDEFAULT constant, which is null for every attribute, by calling
	 * the setter. Unsetting therefore also sends a SET notification carrying the old value and
	 * null.
	 */
	@Override
	public void eUnset(int featureID) {
		switch (featureID) {
			case 0:
				setExecutiveCaregiverNIHII(EXECUTIVE_CAREGIVER_NIHII_EDEFAULT);
				return;
			case 1:
				setExecutiveCaregiverName(EXECUTIVE_CAREGIVER_NAME_EDEFAULT);
				return;
			case 2:
				setExecutiveCaregiverStreet(EXECUTIVE_CAREGIVER_STREET_EDEFAULT);
				return;
			case 3:
				setExecutiveCaregiverZipCity(EXECUTIVE_CAREGIVER_ZIP_CITY_EDEFAULT);
				return;
			case 4:
				setRequestingCaregiverNIHII(REQUESTING_CAREGIVER_NIHII_EDEFAULT);
				return;
			case 5:
				setRequestingCaregiverName(REQUESTING_CAREGIVER_NAME_EDEFAULT);
				return;
		}
		super.eUnset(featureID);
	}

	/**
	 * An attribute counts as set when it differs from its default. Because every default is null,
	 * only the null test is ever taken, so any non-null value counts as set and null does not.
	 */
	@Override
	public boolean eIsSet(int featureID) {
		switch (featureID) {
			case 0:
				return EXECUTIVE_CAREGIVER_NIHII_EDEFAULT == null ? executiveCaregiverNIHII != null : !EXECUTIVE_CAREGIVER_NIHII_EDEFAULT.equals(executiveCaregiverNIHII);
			case 1:
				return EXECUTIVE_CAREGIVER_NAME_EDEFAULT == null ? executiveCaregiverName != null : !EXECUTIVE_CAREGIVER_NAME_EDEFAULT.equals(executiveCaregiverName);
			case 2:
				return EXECUTIVE_CAREGIVER_STREET_EDEFAULT == null ? executiveCaregiverStreet != null : !EXECUTIVE_CAREGIVER_STREET_EDEFAULT.equals(executiveCaregiverStreet);
			case 3:
				return EXECUTIVE_CAREGIVER_ZIP_CITY_EDEFAULT == null ? executiveCaregiverZipCity != null : !EXECUTIVE_CAREGIVER_ZIP_CITY_EDEFAULT.equals(executiveCaregiverZipCity);
			case 4:
				return REQUESTING_CAREGIVER_NIHII_EDEFAULT == null ? requestingCaregiverNIHII != null : !REQUESTING_CAREGIVER_NIHII_EDEFAULT.equals(requestingCaregiverNIHII);
			case 5:
				return REQUESTING_CAREGIVER_NAME_EDEFAULT == null ? requestingCaregiverName != null : !REQUESTING_CAREGIVER_NAME_EDEFAULT.equals(requestingCaregiverName);
		}
		return super.eIsSet(featureID);
	}

	/**
	 * For a proxy, only the superclass text is returned and the attribute list is skipped.
	 * Otherwise the six attributes are appended in feature-ID order, and null values print as the
	 * text null.
	 */
	@Override
	public String toString() {
		if (eIsProxy()) return super.toString();

		StringBuffer result = new StringBuffer(super.toString());
		result.append(" (executiveCaregiverNIHII: ");
		result.append(executiveCaregiverNIHII);
		result.append(", executiveCaregiverName: ");
		result.append(executiveCaregiverName);
		result.append(", executiveCaregiverStreet: ");
		result.append(executiveCaregiverStreet);
		result.append(", executiveCaregiverZipCity: ");
		result.append(executiveCaregiverZipCity);
		result.append(", requestingCaregiverNIHII: ");
		result.append(requestingCaregiverNIHII);
		result.append(", requestingCaregiverName: ");
		result.append(requestingCaregiverName);
		result.append(')');
		return result.toString();
	}

	/**
	 * Links instances to the FILE_HEADER classifier; the feature IDs 0 to 5 used above follow the
	 * attribute order of this classifier.
	 */
	@Override
	protected EClass eStaticClass() {
		return MedidocfilePackage.Literals.FILE_HEADER;
	}

} //FileHeader
