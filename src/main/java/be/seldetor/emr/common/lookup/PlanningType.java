/*
 * Lookup entity stored in PLANNING_TYPE that adds an optional English description, descriptionEN,
 * to DescriptionLookupEntity and is marked for the JPA shared cache. Code reaches the value either
 * through the typed getter and setter or through EMF's reflective eGet, eSet, eUnset and eIsSet.
 * Those methods map feature ID 4 to this field and hand every other ID to DescriptionLookupEntity,
 * so both routes read and write the same field.
 */
package be.seldetor.emr.common.lookup;

import jakarta.persistence.Cacheable;
import jakarta.persistence.Column;
import jakarta.persistence.Entity;
import jakarta.persistence.Table;

import org.eclipse.emf.ecore.EClass;

/**
 * A representation of the model object '<em><b>Planning Type</b></em>'.
 *
 * <p>
 * The following features are supported:
 * </p>
 * <ul>
 *   <li>{@link be.seldetor.emr.common.lookup.PlanningType#getDescriptionEN <em>Description EN</em>}</li>
 * </ul>
 *
 * @see be.seldetor.emr.common.lookup.LookupPackage#getPlanningType()
 */
@Entity
@Table(name="PLANNING_TYPE")
@Cacheable

public class PlanningType extends DescriptionLookupEntity {
	/**
	 * The default value of the '{@link #getDescriptionEN() <em>Description EN</em>}' attribute.
	 * @see #getDescriptionEN()
	 */
	protected static final String DESCRIPTION_EN_EDEFAULT = null;

	/**
	 * The cached value of the '{@link #getDescriptionEN() <em>Description EN</em>}' attribute.
	 * @see #getDescriptionEN()
	 */
	private String descriptionEN = PlanningType.DESCRIPTION_EN_EDEFAULT;

	/**
	 * The column is declared nullable, matching the null default; no length is given, so JPA's
	 * default string column length applies.
	 */
	@Column(nullable = true)
	public String getDescriptionEN() {
		return descriptionEN;
	}

	public void setDescriptionEN(final String newDescriptionEN) {
		descriptionEN = newDescriptionEN;
	}

	@Override
	public Object eGet(final int featureID, final boolean resolve, final boolean coreType) {
		switch (featureID) {
			case 4:
				return getDescriptionEN();
		}
		return super.eGet(featureID, resolve, coreType);
	}

	@Override
	public void eSet(final int featureID, final Object newValue) {
		switch (featureID) {
			case 4:
				setDescriptionEN((String)newValue);
				return;
		}
		super.eSet(featureID, newValue);
	}

	@Override
	public void eUnset(final int featureID) {
		switch (featureID) {
			case 4:
				setDescriptionEN(PlanningType.DESCRIPTION_EN_EDEFAULT);
				return;
		}
		super.eUnset(featureID);
	}

	@Override
	public boolean eIsSet(final int featureID) {
		switch (featureID) {
			case 4:
				// With a null default, any non-null description, an empty string included, counts
				// as set.
				return PlanningType.DESCRIPTION_EN_EDEFAULT == null ? descriptionEN != null : !PlanningType.DESCRIPTION_EN_EDEFAULT.equals(descriptionEN);
		}
		return super.eIsSet(featureID);
	}

	@Override
	public String toString() {
		// For an unresolved proxy only the superclass text is returned, without descriptionEN.
		if (eIsProxy()) return super.toString();

		final StringBuilder result = new StringBuilder(super.toString());
		result.append(" (descriptionEN: ");
		result.append(descriptionEN);
		result.append(')');
		return result.toString();
	}

	@Override
	protected EClass eStaticClass() {
		return LookupPackage.eINSTANCE.getPlanningType();
	}

} // PlanningType
