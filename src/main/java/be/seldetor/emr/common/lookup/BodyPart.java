/*
 * Adds an English description to the data inherited from DescriptionLookupEntity and is stored as
 * a cached JPA entity in the BodyPart table. The reflective methods handle only feature ID 4, the
 * English text, and pass all other IDs to DescriptionLookupEntity, so the inherited attributes
 * keep working through the superclass. The default for the English text is null, so unsetting
 * clears it and is-set means non-null.
 */
package be.seldetor.emr.common.lookup;

import jakarta.persistence.Cacheable;
import jakarta.persistence.Column;
import jakarta.persistence.Entity;
import jakarta.persistence.Table;

import org.eclipse.emf.ecore.EClass;

/**
 * A representation of the model object '<em><b>Body Part</b></em>'.
 *
 * <p>
 * The following features are implemented:
 * </p>
 * <ul>
 *   <li>{@link BodyPart#getDescriptionEN <em>Description EN</em>}</li>
 * </ul>
 *
 * @see LookupPackage#getBodyPart()
 */
@Entity
@Table(name = "BodyPart")
@Cacheable
public class BodyPart extends DescriptionLookupEntity {
	/**
	 * The default value of the '{@link #getDescriptionEN() <em>Description EN</em>}' attribute.
	 *
	 * @see #getDescriptionEN()
	 */
	protected static final String DESCRIPTION_EN_EDEFAULT = null;

	/**
	 * The cached value of the '{@link #getDescriptionEN() <em>Description EN</em>}' attribute.
	 *
	 * @see #getDescriptionEN()
	 */
	private String descriptionEN = DESCRIPTION_EN_EDEFAULT;

	@Column
	public String getDescriptionEN() {
		return descriptionEN;
	}

	public void setDescriptionEN(final String descriptionEN) {
		this.descriptionEN = descriptionEN;
	}

	/**
	 * Only ID 4 is intercepted; every other ID goes to the superclass unchanged.
	 */
	@Override
	public Object eGet(final int featureID, final boolean resolve, final boolean coreType) {
		switch (featureID) {
		case 4:
			return this.getDescriptionEN();
		}
		return super.eGet(featureID, resolve, coreType);
	}

	/**
	 * newValue must be a String or null; anything else throws ClassCastException.
	 */
	@Override
	public void eSet(final int featureID, final Object newValue) {
		switch (featureID) {
		case 4:
			this.setDescriptionEN((String)newValue);
			return;
		}
		super.eSet(featureID, newValue);
	}

	@Override
	public void eUnset(final int featureID) {
		switch (featureID) {
		case 4:
			this.setDescriptionEN(DESCRIPTION_EN_EDEFAULT);
			return;
		}
		super.eUnset(featureID);
	}

	@Override
	public boolean eIsSet(final int featureID) {
		switch (featureID) {
		case 4:
			return DESCRIPTION_EN_EDEFAULT == null ? descriptionEN != null : !DESCRIPTION_EN_EDEFAULT.equals(descriptionEN);
		}
		return super.eIsSet(featureID);
	}

	/**
	 * Appends " (descriptionEN: X)" after the superclass text; a proxy prints only the superclass
	 * text.
	 */
	@Override
	public String toString() {
		if (eIsProxy()) {
			return super.toString();
		}

		final StringBuilder result = new StringBuilder(super.toString());
		result.append(" (descriptionEN: ");
		result.append(descriptionEN);
		result.append(')');
		return result.toString();
	}

	@Override
	protected EClass eStaticClass() {
		return LookupPackage.eINSTANCE.getBodyPart();
	}

}
