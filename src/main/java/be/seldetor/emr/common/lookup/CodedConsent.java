/*
 * Cacheable lookup entity for a coded consent that adds a required English description and a
 * physio flag to what DescriptionLookupEntity holds. The reflective EMF methods map feature IDs 4
 * and 5 onto these two fields through their accessors and leave the lower IDs to the superclass,
 * so EMF and JPA code see the same state.
 */
package be.seldetor.emr.common.lookup;

import jakarta.persistence.Cacheable;
import jakarta.persistence.Column;
import jakarta.persistence.Entity;
import jakarta.persistence.Table;

import org.eclipse.emf.ecore.EClass;

@Entity
@Table(name = "LOOKUP_CODEDCONSENT")
@Cacheable
public class CodedConsent extends DescriptionLookupEntity {
	protected static final String DESCRIPTION_EN_EDEFAULT = null;
	private String descriptionEN = DESCRIPTION_EN_EDEFAULT;
	protected static final boolean PHYSIO_EDEFAULT = false;
	private boolean physio = PHYSIO_EDEFAULT;

	public CodedConsent() {
		super();
	}

	/**
	 * nullable = false puts a NOT NULL rule on the column, so the description must be set before
	 * the row is flushed, even though the field starts as null.
	 */
	@Column(nullable = false)
	public String getDescriptionEN() {
		return descriptionEN;
	}

	public void setDescriptionEN(final String descriptionEN) {
		this.descriptionEN = descriptionEN;
	}

	@Override
	public Object eGet(int featureID, boolean resolve, boolean coreType) {
		switch (featureID) {
			case 4:
				return getDescriptionEN();
			case 5:
				return isPhysio();
		}
		return super.eGet(featureID, resolve, coreType);
	}

	@Override
	public void eSet(int featureID, Object newValue) {
		switch (featureID) {
			case 4:
				setDescriptionEN((String)newValue);
				return;
			case 5:
				setPhysio((Boolean)newValue);
				return;
		}
		super.eSet(featureID, newValue);
	}

	public boolean isPhysio() {
		return physio;
	}

	public void setPhysio(final boolean physio) {
		this.physio = physio;
	}

	@Override
	public void eUnset(int featureID) {
		switch (featureID) {
			case 4:
				setDescriptionEN(DESCRIPTION_EN_EDEFAULT);
				return;
			case 5:
				setPhysio(PHYSIO_EDEFAULT);
				return;
		}
		super.eUnset(featureID);
	}

	@Override
	public boolean eIsSet(int featureID) {
		switch (featureID) {
			case 4:
				return DESCRIPTION_EN_EDEFAULT == null ? descriptionEN != null : !DESCRIPTION_EN_EDEFAULT.equals(descriptionEN);
			case 5:
				// This is a primitive compare, so the flag counts as set only while it is true;
				// setting it back to false makes it look unset.
				return physio != PHYSIO_EDEFAULT;
		}
		return super.eIsSet(featureID);
	}

	@Override
	public String toString() {
		// Proxies skip the field values and print only the inherited text.
		if (eIsProxy()) return super.toString();

		StringBuilder result = new StringBuilder(super.toString());
		result.append(" (descriptionEN: ");
		result.append(descriptionEN);
		result.append(", physio: ");
		result.append(physio);
		result.append(')');
		return result.toString();
	}

	@Override
	protected EClass eStaticClass() {
		return LookupPackage.eINSTANCE.getCodedConsent();
	}


}
