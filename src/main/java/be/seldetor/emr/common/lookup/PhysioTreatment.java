/*
 * Lookup entity that adds one nullable Boolean attribute, outdated, to what
 * DescriptionLookupEntity provides. It is stored in the PhysioTreatment table and marked for the
 * JPA shared cache. The typed getter and setter hold the value, and EMF's reflective eGet, eSet,
 * eUnset and eIsSet reach the same field through feature ID 4, passing every other ID up to
 * DescriptionLookupEntity.
 */
package be.seldetor.emr.common.lookup;

import jakarta.persistence.Cacheable;
import jakarta.persistence.Entity;
import jakarta.persistence.Table;

import org.eclipse.emf.ecore.EClass;

@Entity
@Table(name="PhysioTreatment")
@Cacheable

public class PhysioTreatment extends DescriptionLookupEntity {
	/**
	 * The default value of the '{@link #getOutdated() <em>Outdated</em>}' attribute.
	 * @see #getOutdated()
	 */
	protected static final Boolean OUTDATED_EDEFAULT = null;

	/**
	 * The cached value of the '{@link #getOutdated() <em>Outdated</em>}' attribute.
	 * @see #getOutdated()
	 */
	private Boolean outdated = PhysioTreatment.OUTDATED_EDEFAULT;

	public Boolean getOutdated() {
		return outdated;
	}

	public void setOutdated(final Boolean newOutdated) {
		outdated = newOutdated;
	}

	@Override
	public Object eGet(final int featureID, final boolean resolve, final boolean coreType) {
		switch (featureID) {
			case 4:
				return getOutdated();
		}
		return super.eGet(featureID, resolve, coreType);
	}

	@Override
	public void eSet(final int featureID, final Object newValue) {
		switch (featureID) {
			case 4:
				setOutdated((Boolean)newValue);
				return;
		}
		super.eSet(featureID, newValue);
	}

	@Override
	public void eUnset(final int featureID) {
		switch (featureID) {
			case 4:
				setOutdated(PhysioTreatment.OUTDATED_EDEFAULT);
				return;
		}
		super.eUnset(featureID);
	}

	@Override
	public boolean eIsSet(final int featureID) {
		switch (featureID) {
			case 4:
				// The default is null, so the attribute counts as set whenever outdated holds any
				// value, Boolean.FALSE included; only null, as left by eUnset, reads as unset.
				return PhysioTreatment.OUTDATED_EDEFAULT == null ? outdated != null : !PhysioTreatment.OUTDATED_EDEFAULT.equals(outdated);
		}
		return super.eIsSet(featureID);
	}

	@Override
	public String toString() {
		// A proxy prints only the superclass text, leaving outdated out.
		if (eIsProxy()) return super.toString();

		final StringBuilder result = new StringBuilder(super.toString());
		result.append(" (outdated: ");
		result.append(outdated);
		result.append(')');
		return result.toString();
	}

	@Override
	protected EClass eStaticClass() {
		return LookupPackage.eINSTANCE.getPhysioTreatment();
	}

}
