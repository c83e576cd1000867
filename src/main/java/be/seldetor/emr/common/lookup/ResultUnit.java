/*
 * Persistent lookup row for a result unit. It extends DescriptionLookupEntity with a unit value, a
 * cd unit, and UCUM code, descriptive name and kind of quantity strings. Typed accessors hold the
 * state. eGet, eSet, eUnset and eIsSet expose these five properties as feature numbers 4 to 8.
 * Every other number falls through to DescriptionLookupEntity, which owns the inherited features.
 */
package be.seldetor.emr.common.lookup;

import jakarta.persistence.Cacheable;
import jakarta.persistence.Column;
import jakarta.persistence.Entity;
import jakarta.persistence.Table;

import org.eclipse.emf.ecore.EClass;
import org.hibernate.annotations.Cache;
import org.hibernate.annotations.CacheConcurrencyStrategy;

@Entity
@Table(name = "RESULT_UNIT")
@Cacheable
@Cache(usage = CacheConcurrencyStrategy.READ_ONLY)
public class ResultUnit extends DescriptionLookupEntity {

	/**
	 * This field is private and starts null implicitly. The four protected fields below start from
	 * their default constants, which are null too, so every property begins unset.
	 */
	protected static final String OMEGASOFT_UNIT_VALUE_EDEFAULT = null;
	private String omegasoftUnitValue;

	/**
	 * The default value of the '{@link #getCdUnit() <em>Cd Unit</em>}' attribute.
	 *
	 * @see #getCdUnit()
	 */
	protected static final String CD_UNIT_EDEFAULT = null;

	/**
	 * The default value of the '{@link #getUcumCode() <em>Ucum Code</em>}' attribute.
	 *
	 * @see #getUcumCode()
	 */
	protected static final String UCUM_CODE_EDEFAULT = null;

	/**
	 * The default value of the '{@link #getUcumDescriptiveName() <em>Ucum Descriptive Name</em>}' attribute.
	 *
	 * @see #getUcumDescriptiveName()
	 */
	protected static final String UCUM_DESCRIPTIVE_NAME_EDEFAULT = null;

	/**
	 * The default value of the '{@link #getUcumKindOfQuantity() <em>Ucum Kind Of Quantity</em>}' attribute.
	 *
	 * @see #getUcumKindOfQuantity()
	 */
	protected static final String UCUM_KIND_OF_QUANTITY_EDEFAULT = null;

	/**
	 * The cached value of the '{@link #getCdUnit() <em>Cd Unit</em>}' attribute.
	 *
	 * @see #getCdUnit()
	 */
	protected String cdUnit = CD_UNIT_EDEFAULT;

	/**
	 * The cached value of the '{@link #getUcumCode() <em>Ucum Code</em>}' attribute.
	 *
	 * @see #getUcumCode()
	 */
	protected String ucumCode = UCUM_CODE_EDEFAULT;

	/**
	 * The cached value of the '{@link #getUcumDescriptiveName() <em>Ucum Descriptive Name</em>}' attribute.
	 *
	 * @see #getUcumDescriptiveName()
	 */
	protected String ucumDescriptiveName = UCUM_DESCRIPTIVE_NAME_EDEFAULT;

	/**
	 * The cached value of the '{@link #getUcumKindOfQuantity() <em>Ucum Kind Of Quantity</em>}' attribute.
	 *
	 * @see #getUcumKindOfQuantity()
	 */
	protected String ucumKindOfQuantity = UCUM_KIND_OF_QUANTITY_EDEFAULT;

	/**
	 * Only this property carries an explicit Column annotation. The cd and ucum properties rely on
	 * default mapping, which gives them column names derived from the property names.
	 */
	@Column
	public String getOmegasoftUnitValue() {
		return this.omegasoftUnitValue;
	}

	public void setOmegasoftUnitValue(String omegasoftUnitValue) {
		this.omegasoftUnitValue = omegasoftUnitValue;
	}

	public String getCdUnit() {
		return cdUnit;
	}

	public void setCdUnit(String newCdUnit) {
		cdUnit = newCdUnit;
	}

	public String getUcumCode() {
		return ucumCode;
	}

	public void setUcumCode(String newUcumCode) {
		ucumCode = newUcumCode;
	}

	public String getUcumDescriptiveName() {
		return ucumDescriptiveName;
	}

	public void setUcumDescriptiveName(String newUcumDescriptiveName) {
		ucumDescriptiveName = newUcumDescriptiveName;
	}

	public String getUcumKindOfQuantity() {
		return ucumKindOfQuantity;
	}

	public void setUcumKindOfQuantity(String newUcumKindOfQuantity) {
		ucumKindOfQuantity = newUcumKindOfQuantity;
	}

	@Override
	public Object eGet(int featureID, boolean resolve, boolean coreType) {
		switch (featureID) {
			case 4:
				return getOmegasoftUnitValue();
			case 5:
				return getCdUnit();
			case 6:
				return getUcumCode();
			case 7:
				return getUcumDescriptiveName();
			case 8:
				return getUcumKindOfQuantity();
		}
		return super.eGet(featureID, resolve, coreType);
	}

	@Override
	public void eSet(int featureID, Object newValue) {
		switch (featureID) {
			case 4:
				setOmegasoftUnitValue((String) newValue);
				return;
			case 5:
				setCdUnit((String) newValue);
				return;
			case 6:
				setUcumCode((String) newValue);
				return;
			case 7:
				setUcumDescriptiveName((String) newValue);
				return;
			case 8:
				setUcumKindOfQuantity((String) newValue);
				return;
		}
		super.eSet(featureID, newValue);
	}

	@Override
	public void eUnset(int featureID) {
		switch (featureID) {
			case 4:
				setOmegasoftUnitValue(OMEGASOFT_UNIT_VALUE_EDEFAULT);
				return;
			case 5:
				setCdUnit(CD_UNIT_EDEFAULT);
				return;
			case 6:
				setUcumCode(UCUM_CODE_EDEFAULT);
				return;
			case 7:
				setUcumDescriptiveName(UCUM_DESCRIPTIVE_NAME_EDEFAULT);
				return;
			case 8:
				setUcumKindOfQuantity(UCUM_KIND_OF_QUANTITY_EDEFAULT);
				return;
		}
		super.eUnset(featureID);
	}

	@Override
	public boolean eIsSet(int featureID) {
		switch (featureID) {
			case 4:
				return OMEGASOFT_UNIT_VALUE_EDEFAULT == null ? this.omegasoftUnitValue != null : !OMEGASOFT_UNIT_VALUE_EDEFAULT.equals(this.omegasoftUnitValue);
			case 5:
				return CD_UNIT_EDEFAULT == null ? cdUnit != null : !CD_UNIT_EDEFAULT.equals(cdUnit);
			case 6:
				return UCUM_CODE_EDEFAULT == null ? ucumCode != null : !UCUM_CODE_EDEFAULT.equals(ucumCode);
			case 7:
				return UCUM_DESCRIPTIVE_NAME_EDEFAULT == null ? ucumDescriptiveName != null : !UCUM_DESCRIPTIVE_NAME_EDEFAULT.equals(ucumDescriptiveName);
			case 8:
				return UCUM_KIND_OF_QUANTITY_EDEFAULT == null ? ucumKindOfQuantity != null : !UCUM_KIND_OF_QUANTITY_EDEFAULT.equals(ucumKindOfQuantity);
		}
		return super.eIsSet(featureID);
	}

	@Override
	public String toString() {
		if (eIsProxy()) return super.toString();

		StringBuilder result = new StringBuilder(super.toString());
		result.append(" (omegasoftUnitValue: ");
		result.append(omegasoftUnitValue);
		result.append(", cdUnit: ");
		result.append(cdUnit);
		result.append(", ucumCode: ");
		result.append(ucumCode);
		result.append(", ucumDescriptiveName: ");
		result.append(ucumDescriptiveName);
		result.append(", ucumKindOfQuantity: ");
		result.append(ucumKindOfQuantity);
		result.append(')');
		return result.toString();
	}

	@Override
	protected EClass eStaticClass() {
		return LookupPackage.eINSTANCE.getResultUnit();
	}

}
