/*
 * Base mapping for lookup entities that have a unique code plus Dutch and French descriptions. As
 * a mapped superclass it has no table of its own, so its columns land in each subclass's table.
 * The three values are reached either through the typed accessors or through the EMF reflective
 * methods, which claim feature IDs 1 to 3 and pass every other ID to LookupEntity. getDescription
 * picks one of the two descriptions for a Language value, so callers do not have to branch on
 * language themselves.
 */
package be.seldetor.emr.common.lookup;

import be.seldetor.emr.common.enums.Language;

import jakarta.persistence.Column;
import jakarta.persistence.MappedSuperclass;
import jakarta.persistence.Transient;

import org.eclipse.emf.ecore.EClass;

@MappedSuperclass
public abstract class DescriptionLookupEntity extends LookupEntity {

	
	/**
	 * The default value of the '{@link #getCode() <em>Code</em>}' attribute.
	 * @see #getCode()
	 */
	protected static final String CODE_EDEFAULT = null;

	/**
	 * The cached value of the '{@link #getCode() <em>Code</em>}' attribute.
	 * @see #getCode()
	 */
	private String code;

	/**
	 * The default value of the '{@link #getDescriptionNL() <em>Description NL</em>}' attribute.
	 * @see #getDescriptionNL()
	 */
	protected static final String DESCRIPTION_NL_EDEFAULT = null;

	/**
	 * The cached value of the '{@link #getDescriptionNL() <em>Description NL</em>}' attribute.
	 * @see #getDescriptionNL()
	 */
	private String descriptionNL;

	/**
	 * The default value of the '{@link #getDescriptionFR() <em>Description FR</em>}' attribute.
	 * @see #getDescriptionFR()
	 */
	protected static final String DESCRIPTION_FR_EDEFAULT = null;

	/**
	 * The cached value of the '{@link #getDescriptionFR() <em>Description FR</em>}' attribute.
	 * @see #getDescriptionFR()
	 */
	private String descriptionFR;

	
	/**
	 * Code is mandatory and unique within each subclass table, so two rows of one lookup may not
	 * share a code.
	 */
	@Column(nullable = false, unique = true)
	public String getCode() {
		return code;
	}

	
	public void setCode(final String code) {
		this.code = code;
	}

	
	/**
	 * Both descriptions are mandatory, and getDescription has no fallback when the chosen
	 * language's text is null.
	 */
	@Column(nullable = false)
	public String getDescriptionNL() {
		return descriptionNL;
	}

	
	public void setDescriptionNL(final String descriptionNL) {
		this.descriptionNL = descriptionNL;
	}

	
	@Column(nullable = false)
	public String getDescriptionFR() {
		return descriptionFR;
	}

	
	public void setDescriptionFR(final String descriptionFR) {
		this.descriptionFR = descriptionFR;
	}

	/**
	 * IDs 1, 2 and 3 read code, descriptionNL and descriptionFR. Subclasses without their own
	 * eGet, such as DayPeriod, inherit this numbering.
	 */
	@Override
	public Object eGet(int featureID, boolean resolve, boolean coreType) {
		switch (featureID) {
			case 1:
				return getCode();
			case 2:
				return getDescriptionNL();
			case 3:
				return getDescriptionFR();
		}
		return super.eGet(featureID, resolve, coreType);
	}

	/**
	 * The String cast means a value of another type throws ClassCastException for IDs 1 to 3.
	 */
	@Override
	public void eSet(int featureID, Object newValue) {
		switch (featureID) {
			case 1:
				setCode((String)newValue);
				return;
			case 2:
				setDescriptionNL((String)newValue);
				return;
			case 3:
				setDescriptionFR((String)newValue);
				return;
		}
		super.eSet(featureID, newValue);
	}

	/**
	 * Resets the value to the null default, which the NOT NULL mapping will not accept on the next
	 * write.
	 */
	@Override
	public void eUnset(int featureID) {
		switch (featureID) {
			case 1:
				setCode(CODE_EDEFAULT);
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
	 * With null defaults this is a plain non-null test, so an empty string still counts as set.
	 */
	@Override
	public boolean eIsSet(int featureID) {
		switch (featureID) {
			case 1:
				return CODE_EDEFAULT == null ? code != null : !CODE_EDEFAULT.equals(code);
			case 2:
				return DESCRIPTION_NL_EDEFAULT == null ? descriptionNL != null : !DESCRIPTION_NL_EDEFAULT.equals(descriptionNL);
			case 3:
				return DESCRIPTION_FR_EDEFAULT == null ? descriptionFR != null : !DESCRIPTION_FR_EDEFAULT.equals(descriptionFR);
		}
		return super.eIsSet(featureID);
	}

	@Override
	public String toString() {
		if (eIsProxy()) return super.toString();

		StringBuilder result = new StringBuilder(super.toString());
		result.append(" (code: ");
		result.append(code);
		result.append(", descriptionNL: ");
		result.append(descriptionNL);
		result.append(", descriptionFR: ");
		result.append(descriptionFR);
		result.append(')');
		return result.toString();
	}
	
	@Transient
	public String getDescription(final Language language) {
		if(language == Language.FR) {
			return getDescriptionFR();
		} else {
			return getDescriptionNL();
		}
	}

	@Override
	protected EClass eStaticClass() {
		return LookupPackage.eINSTANCE.getDescriptionLookupEntity();
	}

}
