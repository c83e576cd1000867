/*
 * Cacheable lookup entity for a contact screen, holding titles in Dutch, French and English plus a
 * one-to-one link to an EnrollmentType. The reflective EMF methods dispatch feature IDs 1 to 4 to
 * the plain accessors and pass any other ID to LookupEntity, so reflective and direct access share
 * the same fields.
 */
package be.seldetor.emr.common.lookup;

import jakarta.persistence.Cacheable;
import jakarta.persistence.CascadeType;
import jakarta.persistence.Entity;
import jakarta.persistence.JoinColumn;
import jakarta.persistence.OneToOne;
import jakarta.persistence.Table;

import org.eclipse.emf.ecore.EClass;

@Entity
@Table(name = "Contact_Screen")
@Cacheable
public class ContactScreen extends LookupEntity {

	/**
	 * All three titles default to null, and eIsSet treats a title as set exactly when it is
	 * non-null.
	 */
	protected static final String TITLE_NL_EDEFAULT = null;
	private String titleNl = TITLE_NL_EDEFAULT;
	protected static final String TITLE_FR_EDEFAULT = null;
	private String titleFR = TITLE_FR_EDEFAULT;
	protected static final String TITLE_EN_EDEFAULT = null;
	private String titleEN = TITLE_EN_EDEFAULT;
	private EnrollmentType enrollmentType;

	public String getTitleNl() {
		return titleNl;
	}

	public void setTitleNl(String titleNl) {
		this.titleNl = titleNl;
	}

	public String getTitleFR() {
		return titleFR;
	}

	public void setTitleFR(String titleFR) {
		this.titleFR = titleFR;
	}

	public String getTitleEN() {
		return titleEN;
	}

	public void setTitleEN(String titleEN) {
		this.titleEN = titleEN;
	}

	/**
	 * The screen row holds the EnrollmentType column as its foreign key. Because of cascade ALL,
	 * persisting, merging or removing a screen does the same to its enrollment type.
	 */
	@OneToOne(cascade = CascadeType.ALL, targetEntity = EnrollmentType.class)
	@JoinColumn(name = "EnrollmentType")
	public EnrollmentType getEnrollmentType() {
		return enrollmentType;
	}

	public void setEnrollmentType(EnrollmentType enrollmentType) {
		this.enrollmentType = enrollmentType;
	}

	/**
	 * Plain field read with no resolution; eGet picks it when resolve is false, though it returns
	 * the same object as the getter.
	 */
	public EnrollmentType basicGetEnrollmentType() {
		return enrollmentType;
	}

	@Override
	public Object eGet(int featureID, boolean resolve, boolean coreType) {
		switch (featureID) {
			case 1:
				return getTitleNl();
			case 2:
				return getTitleFR();
			case 3:
				return getTitleEN();
			case 4:
				if (resolve) return getEnrollmentType();
				return basicGetEnrollmentType();
		}
		return super.eGet(featureID, resolve, coreType);
	}

	@Override
	public void eSet(int featureID, Object newValue) {
		switch (featureID) {
			case 1:
				setTitleNl((String)newValue);
				return;
			case 2:
				setTitleFR((String)newValue);
				return;
			case 3:
				setTitleEN((String)newValue);
				return;
			case 4:
				setEnrollmentType((EnrollmentType)newValue);
				return;
		}
		super.eSet(featureID, newValue);
	}

	@Override
	public void eUnset(int featureID) {
		switch (featureID) {
			case 1:
				setTitleNl(TITLE_NL_EDEFAULT);
				return;
			case 2:
				setTitleFR(TITLE_FR_EDEFAULT);
				return;
			case 3:
				setTitleEN(TITLE_EN_EDEFAULT);
				return;
			case 4:
				// Unset clears the link to null, which eIsSet then reports as not set.
				setEnrollmentType((EnrollmentType)null);
				return;
		}
		super.eUnset(featureID);
	}

	@Override
	public boolean eIsSet(int featureID) {
		switch (featureID) {
			case 1:
				return TITLE_NL_EDEFAULT == null ? titleNl != null : !TITLE_NL_EDEFAULT.equals(titleNl);
			case 2:
				return TITLE_FR_EDEFAULT == null ? titleFR != null : !TITLE_FR_EDEFAULT.equals(titleFR);
			case 3:
				return TITLE_EN_EDEFAULT == null ? titleEN != null : !TITLE_EN_EDEFAULT.equals(titleEN);
			case 4:
				return enrollmentType != null;
		}
		return super.eIsSet(featureID);
	}

	@Override
	public String toString() {
		// For a proxy only the inherited text is returned. Otherwise the three titles follow it,
		// for example " (titleNl: A, titleFR: null, titleEN: C)", and the enrollment type is not
		// printed.
		if (eIsProxy()) return super.toString();

		StringBuilder result = new StringBuilder(super.toString());
		result.append(" (titleNl: ");
		result.append(titleNl);
		result.append(", titleFR: ");
		result.append(titleFR);
		result.append(", titleEN: ");
		result.append(titleEN);
		result.append(')');
		return result.toString();
	}

	@Override
	protected EClass eStaticClass() {
		return LookupPackage.eINSTANCE.getContactScreen();
	}

}
