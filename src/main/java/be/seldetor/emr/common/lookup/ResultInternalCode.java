/*
 * Persistent, cacheable lookup row for an internal result code: two code values, Dutch and French
 * descriptions and additional information, a code type, an inactive flag and a calculation string.
 * No member carries a mapping annotation, so each property is stored under a default column name
 * in table Result_InternalCode. Plain getters and setters hold the state. eGet, eSet, eUnset and
 * eIsSet expose the same properties reflectively as feature numbers 1 to 9 and pass any other
 * number to LookupEntity. toString prints the same nine values.
 */
package be.seldetor.emr.common.lookup;

import jakarta.persistence.Cacheable;
import jakarta.persistence.Entity;
import jakarta.persistence.Table;

import org.eclipse.emf.ecore.EClass;

@Entity
@Table(name = "Result_InternalCode")
@Cacheable
public class ResultInternalCode extends LookupEntity {

	/**
	 * Field order matches feature numbers 1 to 9 in the switches below. The numbers themselves are
	 * fixed in each switch, not derived from this order, so a new property needs a case added to
	 * all four reflective methods and to toString.
	 */
	private String omegasoftCodeValue;
	private String externalCodeValue;
	private String descriptionNL;
	private String descriptionFR;
	private String additionalInformationNL;
	private String additionalInformationFR;
	private String codeType;
	/**
	 * A wrapper type, so it can hold null, which is also its unset state. Callers that unbox it
	 * must check for null first.
	 */
	private Boolean inactive;
	private String calculation;

	/**
	 * All defaults are null. eUnset writes these values, and eIsSet compares against them.
	 */
	protected static final String OMEGASOFT_CODE_VALUE_EDEFAULT = null;
	protected static final String EXTERNAL_CODE_VALUE_EDEFAULT = null;
	protected static final String DESCRIPTION_NL_EDEFAULT = null;
	protected static final String DESCRIPTION_FR_EDEFAULT = null;
	protected static final String ADDITIONAL_INFORMATION_NL_EDEFAULT = null;
	protected static final String ADDITIONAL_INFORMATION_FR_EDEFAULT = null;
	protected static final String CODE_TYPE_EDEFAULT = null;
	protected static final Boolean INACTIVE_EDEFAULT = null;
	protected static final String CALCULATION_EDEFAULT = null;


	public String getOmegasoftCodeValue() {
		return this.omegasoftCodeValue;
	}

	public void setOmegasoftCodeValue(String omegasoftCodeValue) {
		this.omegasoftCodeValue = omegasoftCodeValue;
	}

	public String getExternalCodeValue() {
		return this.externalCodeValue;
	}

	public void setExternalCodeValue(String externalCodeValue) {
		this.externalCodeValue = externalCodeValue;
	}

	public String getDescriptionNL() {
		return this.descriptionNL;
	}

	public void setDescriptionNL(String descriptionNL) {
		this.descriptionNL = descriptionNL;
	}

	public String getDescriptionFR() {
		return this.descriptionFR;
	}

	public void setDescriptionFR(String descriptionFR) {
		this.descriptionFR = descriptionFR;
	}

	public String getAdditionalInformationNL() {
		return this.additionalInformationNL;
	}

	public void setAdditionalInformationNL(String additionalInformationNL) {
		this.additionalInformationNL = additionalInformationNL;
	}

	public String getAdditionalInformationFR() {
		return this.additionalInformationFR;
	}

	public void setAdditionalInformationFR(String additionalInformationFR) {
		this.additionalInformationFR = additionalInformationFR;
	}

	public String getCodeType() {
		return this.codeType;
	}

	public void setCodeType(String codeType) {
		this.codeType = codeType;
	}

	public Boolean getInactive() {
		return this.inactive;
	}

	public void setInactive(Boolean inactive) {
		this.inactive = inactive;
	}

	public String getCalculation() {
		return this.calculation;
	}

	public void setCalculation(String calculation) {
		this.calculation = calculation;
	}

	@Override
	public Object eGet(int featureID, boolean resolve, boolean coreType) {
		switch (featureID) {
			case 1:
				return getOmegasoftCodeValue();
			case 2:
				return getExternalCodeValue();
			case 3:
				return getDescriptionNL();
			case 4:
				return getDescriptionFR();
			case 5:
				return getAdditionalInformationNL();
			case 6:
				return getAdditionalInformationFR();
			case 7:
				return getCodeType();
			case 8:
				return getInactive();
			case 9:
				return getCalculation();
		}
		// Feature numbers outside 1 to 9 go to LookupEntity.
		return super.eGet(featureID, resolve, coreType);
	}

	@Override
	public void eSet(int featureID, Object newValue) {
		switch (featureID) {
			case 1:
				setOmegasoftCodeValue((String) newValue);
				return;
			case 2:
				setExternalCodeValue((String) newValue);
				return;
			case 3:
				setDescriptionNL((String) newValue);
				return;
			case 4:
				setDescriptionFR((String) newValue);
				return;
			case 5:
				setAdditionalInformationNL((String) newValue);
				return;
			case 6:
				setAdditionalInformationFR((String) newValue);
				return;
			case 7:
				setCodeType((String) newValue);
				return;
			case 8:
				setInactive((Boolean) newValue);
				return;
			case 9:
				setCalculation((String) newValue);
				return;
		}
		super.eSet(featureID, newValue);
	}

	@Override
	public void eUnset(int featureID) {
		switch (featureID) {
			case 1:
				setOmegasoftCodeValue(OMEGASOFT_CODE_VALUE_EDEFAULT);
				return;
			case 2:
				setExternalCodeValue(EXTERNAL_CODE_VALUE_EDEFAULT);
				return;
			case 3:
				setDescriptionNL(DESCRIPTION_NL_EDEFAULT);
				return;
			case 4:
				setDescriptionFR(DESCRIPTION_FR_EDEFAULT);
				return;
			case 5:
				setAdditionalInformationNL(ADDITIONAL_INFORMATION_NL_EDEFAULT);
				return;
			case 6:
				setAdditionalInformationFR(ADDITIONAL_INFORMATION_FR_EDEFAULT);
				return;
			case 7:
				setCodeType(CODE_TYPE_EDEFAULT);
				return;
			case 8:
				setInactive(INACTIVE_EDEFAULT);
				return;
			case 9:
				setCalculation(CALCULATION_EDEFAULT);
				return;
		}
		super.eUnset(featureID);
	}

	@Override
	public boolean eIsSet(int featureID) {
		switch (featureID) {
			case 1:
				return OMEGASOFT_CODE_VALUE_EDEFAULT == null ? this.omegasoftCodeValue != null : !OMEGASOFT_CODE_VALUE_EDEFAULT.equals(this.omegasoftCodeValue);
			case 2:
				return EXTERNAL_CODE_VALUE_EDEFAULT == null ? this.externalCodeValue != null : !EXTERNAL_CODE_VALUE_EDEFAULT.equals(this.externalCodeValue);
			case 3:
				return DESCRIPTION_NL_EDEFAULT == null ? this.descriptionNL != null : !DESCRIPTION_NL_EDEFAULT.equals(this.descriptionNL);
			case 4:
				return DESCRIPTION_FR_EDEFAULT == null ? this.descriptionFR != null : !DESCRIPTION_FR_EDEFAULT.equals(this.descriptionFR);
			case 5:
				return ADDITIONAL_INFORMATION_NL_EDEFAULT == null ? this.additionalInformationNL != null : !ADDITIONAL_INFORMATION_NL_EDEFAULT.equals(this.additionalInformationNL);
			case 6:
				return ADDITIONAL_INFORMATION_FR_EDEFAULT == null ? this.additionalInformationFR != null : !ADDITIONAL_INFORMATION_FR_EDEFAULT.equals(this.additionalInformationFR);
			case 7:
				return CODE_TYPE_EDEFAULT == null ? this.codeType != null : !CODE_TYPE_EDEFAULT.equals(this.codeType);
			case 8:
				return INACTIVE_EDEFAULT == null ? this.inactive != null : !INACTIVE_EDEFAULT.equals(this.inactive);
			case 9:
				return CALCULATION_EDEFAULT == null ? this.calculation != null : !CALCULATION_EDEFAULT.equals(this.calculation);
		}
		return super.eIsSet(featureID);
	}

	@Override
	public String toString() {
		if (eIsProxy()) return super.toString();

		StringBuilder result = new StringBuilder(super.toString());
		result.append(" (omegasoftCodeValue: ");
		result.append(omegasoftCodeValue);
		result.append(", externalCodeValue: ");
		result.append(externalCodeValue);
		result.append(", descriptionNL: ");
		result.append(descriptionNL);
		result.append(", descriptionFR: ");
		result.append(descriptionFR);
		result.append(", additionalInformationNL: ");
		result.append(additionalInformationNL);
		result.append(", additionalInformationFR: ");
		result.append(additionalInformationFR);
		result.append(", codeType: ");
		result.append(codeType);
		result.append(", inactive: ");
		result.append(inactive);
		result.append(", calculation: ");
		result.append(calculation);
		result.append(')');
		return result.toString();
	}

	@Override
	protected EClass eStaticClass() {
		return LookupPackage.eINSTANCE.getResultInternalCode();
	}

}
