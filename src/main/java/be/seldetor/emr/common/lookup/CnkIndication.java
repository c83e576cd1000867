/*
 * Persisted, cacheable lookup row pairing a CNK code with an indication text, usable both as a JPA
 * entity and as an EMF object. The reflective eGet, eSet, eUnset and eIsSet methods send feature
 * IDs 1 and 2 to the plain accessors and pass every other ID up to LookupEntity, so reflective and
 * direct access read and write the same two fields.
 */
package be.seldetor.emr.common.lookup;

import jakarta.persistence.Cacheable;
import jakarta.persistence.Column;
import jakarta.persistence.Entity;
import jakarta.persistence.Table;

import org.eclipse.emf.ecore.EClass;

@Entity
@Table(name = "CnkIndicationLookup")
@Cacheable
public class CnkIndication extends LookupEntity {

	/**
	 * Both defaults are null, so a field that was never assigned and a field cleared through
	 * eUnset look the same.
	 */
	protected static final String CNK_CODE_EDEFAULT = null;
	private String cnkCode = CNK_CODE_EDEFAULT;
	protected static final String INDICATION_EDEFAULT = null;
	private String indication = INDICATION_EDEFAULT;

	@Column
	public String getCnkCode() {
		return cnkCode;
	}
	
	public void setCnkCode(String cnkCode) {
		this.cnkCode = cnkCode;
	}

	@Column
	public String getIndication() {
		return indication;
	}

	public void setIndication(String indication) {
		this.indication = indication;
	}

	@Override
	public Object eGet(int featureID, boolean resolve, boolean coreType) {
		switch (featureID) {
			case 1:
				return getCnkCode();
			case 2:
				return getIndication();
		}
		return super.eGet(featureID, resolve, coreType);
	}

	@Override
	public void eSet(int featureID, Object newValue) {
		switch (featureID) {
			case 1:
				setCnkCode((String)newValue);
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
				setCnkCode(CNK_CODE_EDEFAULT);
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
				// With a null default this is just cnkCode != null, so calling setCnkCode(null)
				// makes the feature count as unset again.
				return CNK_CODE_EDEFAULT == null ? cnkCode != null : !CNK_CODE_EDEFAULT.equals(cnkCode);
			case 2:
				return INDICATION_EDEFAULT == null ? indication != null : !INDICATION_EDEFAULT.equals(indication);
		}
		return super.eIsSet(featureID);
	}

	@Override
	public String toString() {
		// A proxy has no loaded values, so only the inherited text comes back; otherwise it is
		// followed by " (cnkCode: X, indication: Y)", and null fields print as null.
		if (eIsProxy()) return super.toString();

		StringBuilder result = new StringBuilder(super.toString());
		result.append(" (cnkCode: ");
		result.append(cnkCode);
		result.append(", indication: ");
		result.append(indication);
		result.append(')');
		return result.toString();
	}

	@Override
	protected EClass eStaticClass() {
		return LookupPackage.eINSTANCE.getCnkIndication();
	}

}
