/*
 * Holds one indication lookup row in table VaccinnetIndicationLookup with two nullable string
 * columns. It exposes both to EMF reflection as feature IDs 1 and 2, which route to the same
 * getters and setters, and hands all other IDs to LookupEntity.
 */
package be.seldetor.emr.common.lookup;

import jakarta.persistence.Cacheable;
import jakarta.persistence.Column;
import jakarta.persistence.Entity;
import jakarta.persistence.Table;

import org.eclipse.emf.ecore.EClass;

@Entity
@Table(name = "VaccinnetIndicationLookup")
@Cacheable
public class VaccinnetIndication extends LookupEntity {
	/**
	 * Default used by eUnset and eIsSet; because it is null, the code counts as set exactly when
	 * it is non-null, and unsetting clears it.
	 */
	protected static final String VACCINNET_CODE_EDEFAULT = null;

	/**
	 * The cached value of the '{@link #getVaccinnetCode() <em>Vaccinnet Code</em>}' attribute.
	 * @see #getVaccinnetCode()
	 */
	private String vaccinnetCode;

	/**
	 * The default value of the '{@link #getIndication() <em>Indication</em>}' attribute.
	 * @see #getIndication()
	 */
	protected static final String INDICATION_EDEFAULT = null;

	/**
	 * The cached value of the '{@link #getIndication() <em>Indication</em>}' attribute.
	 * @see #getIndication()
	 */
	private String indication;

	@Column
	public String getVaccinnetCode()
  {
		return vaccinnetCode;
	}

	public void setVaccinnetCode(String newVaccinnetCode)
  {
		vaccinnetCode = newVaccinnetCode;
	}

	@Column
	public String getIndication()
  {
		return indication;
	}

	public void setIndication(String newIndication)
  {
		indication = newIndication;
	}

	// Feature IDs 1..2 are this class's own attributes; others go to LookupEntity.
	@Override
	public Object eGet(int featureID, boolean resolve, boolean coreType) {
		switch (featureID) {
			case 1:
				return getVaccinnetCode();
			case 2:
				return getIndication();
		}
		return super.eGet(featureID, resolve, coreType);
	}

	@Override
	public void eSet(int featureID, Object newValue) {
		// Each value is cast to String: a non-String throws ClassCastException, and null clears
		// the field.
		switch (featureID) {
			case 1:
				setVaccinnetCode((String)newValue);
				return;
			case 2:
				setIndication((String)newValue);
				return;
		}
		super.eSet(featureID, newValue);
	}

	@Override
	public void eUnset(int featureID) {
		switch (featureID) {
			case 1:
				setVaccinnetCode(VACCINNET_CODE_EDEFAULT);
				return;
			case 2:
				setIndication(INDICATION_EDEFAULT);
				return;
		}
		super.eUnset(featureID);
	}

	@Override
	public boolean eIsSet(int featureID) {
		switch (featureID) {
			case 1:
				return VACCINNET_CODE_EDEFAULT == null ? vaccinnetCode != null : !VACCINNET_CODE_EDEFAULT.equals(vaccinnetCode);
			case 2:
				return INDICATION_EDEFAULT == null ? indication != null : !INDICATION_EDEFAULT.equals(indication);
		}
		return super.eIsSet(featureID);
	}

	@Override
	public String toString() {
		// An unresolved proxy prints only the inherited text; otherwise the result is the
		// inherited text plus "(vaccinnetCode: X, indication: Y)".
		if (eIsProxy()) return super.toString();

		StringBuilder result = new StringBuilder(super.toString());
		result.append(" (vaccinnetCode: ");
		result.append(vaccinnetCode);
		result.append(", indication: ");
		result.append(indication);
		result.append(')');
		return result.toString();
	}

	@Override
	protected EClass eStaticClass() {
		return LookupPackage.eINSTANCE.getVaccinnetIndication();
	}

} //VaccinnetIndication
