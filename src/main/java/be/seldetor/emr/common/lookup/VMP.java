/*
 * Maps a row of the Medication_VMP table to a lookup entity holding a VMP code and its Dutch and
 * French descriptions. All three columns are declared non-nullable. As in the other lookup
 * entities, the EMF reflective methods route feature IDs 1 to 3 to the getters and setters and
 * pass any other ID on to LookupEntity.
 */
package be.seldetor.emr.common.lookup;

import jakarta.persistence.Cacheable;
import jakarta.persistence.Column;
import jakarta.persistence.Entity;
import jakarta.persistence.Table;

import org.eclipse.emf.ecore.EClass;

@Entity
@Table(name = "Medication_VMP")
@Cacheable
public class VMP extends LookupEntity {
	
	/**
	 * All three defaults are null, so eUnset nulls the field and eIsSet reduces to a non-null
	 * test.
	 */
	protected static final String VMP_CODE_EDEFAULT = null;

	/**
	 * The fields are protected and start at their defaults, so a new instance reports every
	 * feature as unset.
	 */
	protected String vmpCode = VMP_CODE_EDEFAULT;
	
	protected static final String DESCRIPTION_NL_EDEFAULT = null;

	protected String descriptionNL = DESCRIPTION_NL_EDEFAULT;
	
	protected static final String DESCRIPTION_FR_EDEFAULT = null;

	protected String descriptionFR = DESCRIPTION_FR_EDEFAULT;
	
	/**
	 * The code and both descriptions are mapped as non-nullable columns, so all three must be set
	 * before the row is written.
	 */
	@Column(nullable=false)
	public String getVmpCode() {
		return vmpCode;
	}

	public void setVmpCode(String newVmpCode) {
		vmpCode = newVmpCode;
	}

	@Column(nullable=false)
	public String getDescriptionNL() {
		return descriptionNL;
	}

	public void setDescriptionNL(String newDescriptionNL) {
		descriptionNL = newDescriptionNL;
	}
	
	@Column(nullable=false)
	public String getDescriptionFR() {
		return descriptionFR;
	}

	public void setDescriptionFR(String newDescriptionFR) {
		descriptionFR = newDescriptionFR;
	}
	
	
	/**
	 * The IDs are 1 for vmpCode, 2 for descriptionNL and 3 for descriptionFR; any other ID is
	 * answered by the superclass.
	 */
	@Override
	public Object eGet(int featureID, boolean resolve, boolean coreType) {
		switch (featureID) {
		case 1:
			return getVmpCode();
		case 2:
			return getDescriptionNL();
		case 3:
			return getDescriptionFR();
		}
		return super.eGet(featureID, resolve, coreType);
	}

	@Override
	public void eSet(int featureID, Object newValue) {
		switch (featureID) {
		case 1:
			// A non-String value makes this cast throw ClassCastException; null is accepted and
			// clears the field.
			setVmpCode((String) newValue);
			return;
		case 2:
			setDescriptionNL((String) newValue);
			return;
		case 3:
			setDescriptionFR((String) newValue);
			return;
		}
		super.eSet(featureID, newValue);
	}

	@Override
	public void eUnset(int featureID) {
		switch (featureID) {
		case 1:
		    setVmpCode(VMP_CODE_EDEFAULT);
		    return;
		case 2:
		    setDescriptionNL(DESCRIPTION_NL_EDEFAULT);
		    return;
		case 3:
		    setDescriptionFR(DESCRIPTION_FR_EDEFAULT);
		    return;
		}
		super.eUnset(featureID);
	}

	/**
	 * A blank but non-null description still counts as set, because only null matches the default.
	 */
	@Override
	public boolean eIsSet(int featureID) {
		switch (featureID) {
		case 1:
		    return VMP_CODE_EDEFAULT == null ? vmpCode != null : !VMP_CODE_EDEFAULT.equals(vmpCode);
		case 2:
		    return DESCRIPTION_NL_EDEFAULT == null ? descriptionNL != null : !DESCRIPTION_NL_EDEFAULT.equals(descriptionNL);
		case 3:
		    return DESCRIPTION_FR_EDEFAULT == null ? descriptionFR != null : !DESCRIPTION_FR_EDEFAULT.equals(descriptionFR);
		}
		return super.eIsSet(featureID);
	}

	@Override
	public String toString() {
		// Proxies print only the superclass text, because their field values are not loaded.
		if (eIsProxy()) return super.toString();

		StringBuilder result = new StringBuilder(super.toString());
		result.append(" (vmpCode: ");
		result.append(vmpCode);
		result.append(", descriptionNL: ");
		result.append(descriptionNL);
		result.append(", descriptionFR: ");
		result.append(descriptionFR);
		result.append(')');
		return result.toString();
	}
	
	/**
	 * Returns the metadata class that the feature IDs 1 to 3 above are resolved against.
	 */
	@Override
	protected EClass eStaticClass() {
		return LookupPackage.eINSTANCE.getVMP();
	}

}
