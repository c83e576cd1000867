/*
 * Maps one row of the Medication_WADA lookup table, holding a code plus Dutch and French names and
 * descriptions, and also makes the entity Serializable and an XML root element named Wada. getName
 * and getDescription pick the French or the Dutch value from a Language argument and fall back to
 * Dutch. The reflective eGet, eSet, eUnset and eIsSet switches map feature IDs 1 to 5 onto the
 * plain accessors and hand other IDs to LookupEntity. Each attribute's static default is both the
 * field's initial value and what eUnset restores.
 */
package be.seldetor.emr.common.lookup;

import be.seldetor.emr.common.enums.Language;

import jakarta.persistence.Cacheable;
import jakarta.persistence.Column;
import jakarta.persistence.Entity;
import jakarta.persistence.Table;
import jakarta.persistence.Transient;
import jakarta.xml.bind.annotation.XmlRootElement;
import jakarta.xml.bind.annotation.XmlType;

import java.io.Serializable;

import org.eclipse.emf.ecore.EClass;

/**
 * The XML root and type names are set explicitly to Wada, so the class name WADA does not appear
 * in marshalled XML.
 */
@Entity
@Table(name = "Medication_WADA")
@Cacheable
@XmlRootElement(name = "Wada")
@XmlType(name = "Wada")
public class WADA extends LookupEntity implements Serializable
{

	/**
	 * Every default here is null and also serves as the field initializer, so a new instance
	 * already reads as unset for all five attributes.
	 */
	protected static final String CODE_EDEFAULT = null;

	/**
	 * The cached value of the '{@link #getCode() <em>Code</em>}' attribute.
	 * @see #getCode()
	 */
	protected String code = CODE_EDEFAULT;

	/**
	 * The default value of the '{@link #getNameNL() <em>Name NL</em>}' attribute.
	 * @see #getNameNL()
	 */
	protected static final String NAME_NL_EDEFAULT = null;

	/**
	 * The cached value of the '{@link #getNameNL() <em>Name NL</em>}' attribute.
	 * @see #getNameNL()
	 */
	protected String nameNL = NAME_NL_EDEFAULT;

	/**
	 * The default value of the '{@link #getNameFR() <em>Name FR</em>}' attribute.
	 * @see #getNameFR()
	 */
	protected static final String NAME_FR_EDEFAULT = null;

	/**
	 * The cached value of the '{@link #getNameFR() <em>Name FR</em>}' attribute.
	 * @see #getNameFR()
	 */
	protected String nameFR = NAME_FR_EDEFAULT;

	/**
	 * The default value of the '{@link #getDescriptionNL() <em>Description NL</em>}' attribute.
	 * @see #getDescriptionNL()
	 */
	protected static final String DESCRIPTION_NL_EDEFAULT = null;

	/**
	 * The cached value of the '{@link #getDescriptionNL() <em>Description NL</em>}' attribute.
	 * @see #getDescriptionNL()
	 */
	protected String descriptionNL = DESCRIPTION_NL_EDEFAULT;

	/**
	 * The default value of the '{@link #getDescriptionFR() <em>Description FR</em>}' attribute.
	 * @see #getDescriptionFR()
	 */
	protected static final String DESCRIPTION_FR_EDEFAULT = null;

	/**
	 * The cached value of the '{@link #getDescriptionFR() <em>Description FR</em>}' attribute.
	 * @see #getDescriptionFR()
	 */
	protected String descriptionFR = DESCRIPTION_FR_EDEFAULT;

	@Column
	public String getCode()
  {
		return code;
	}

	public void setCode(String newCode)
  {
		code = newCode;
	}

	@Column
	public String getNameNL()
  {
		return nameNL;
	}

	public void setNameNL(String newNameNL)
  {
		nameNL = newNameNL;
	}

	@Column
	public String getNameFR()
  {
		return nameFR;
	}

	public void setNameFR(String newNameFR)
  {
		nameFR = newNameFR;
	}

	@Column
	public String getDescriptionNL()
  {
		return descriptionNL;
	}

	public void setDescriptionNL(String newDescriptionNL)
  {
		descriptionNL = newDescriptionNL;
	}

	@Column
	public String getDescriptionFR()
  {
		return descriptionFR;
	}

	public void setDescriptionFR(String newDescriptionFR)
  {
		descriptionFR = newDescriptionFR;
	}

	@Transient
	public String getName(final Language language)
  {
		if(language == Language.FR)
    {
			return getNameFR();
		}

		return getNameNL();
	}

	/**
	 * Follows the same rule as getName: FR yields descriptionFR and anything else, null included,
	 * yields descriptionNL. There is no fallback to the other language when the chosen text is
	 * itself null.
	 */
	@Transient
	public String getDescription(final Language language)
  {
		if(language == Language.FR)
    {
			return getDescriptionFR();
		}

		return getDescriptionNL();
	}

	// Feature IDs 1..5 are this class's own attributes; others go to LookupEntity.
	@Override
	public Object eGet(int featureID, boolean resolve, boolean coreType) {
		// Reflective reads route through the getters; for example, featureID 3 returns
		// getNameFR().
		switch (featureID) {
			case 1:
				return getCode();
			case 2:
				return getNameNL();
			case 3:
				return getNameFR();
			case 4:
				return getDescriptionNL();
			case 5:
				return getDescriptionFR();
		}
		return super.eGet(featureID, resolve, coreType);
	}

	@Override
	public void eSet(int featureID, Object newValue) {
		// Each value is cast to String: a non-String throws ClassCastException, and null clears
		// the attribute.
		switch (featureID) {
			case 1:
				setCode((String)newValue);
				return;
			case 2:
				setNameNL((String)newValue);
				return;
			case 3:
				setNameFR((String)newValue);
				return;
			case 4:
				setDescriptionNL((String)newValue);
				return;
			case 5:
				setDescriptionFR((String)newValue);
				return;
		}
		super.eSet(featureID, newValue);
	}

	@Override
	public void eUnset(int featureID) {
		// All five defaults are null, so unsetting any of these IDs clears the field.
		switch (featureID) {
			case 1:
				setCode(CODE_EDEFAULT);
				return;
			case 2:
				setNameNL(NAME_NL_EDEFAULT);
				return;
			case 3:
				setNameFR(NAME_FR_EDEFAULT);
				return;
			case 4:
				setDescriptionNL(DESCRIPTION_NL_EDEFAULT);
				return;
			case 5:
				setDescriptionFR(DESCRIPTION_FR_EDEFAULT);
				return;
		}
		super.eUnset(featureID);
	}

	@Override
	public boolean eIsSet(int featureID) {
		// With null defaults, each check is a plain non-null test, so an empty string still counts
		// as set.
		switch (featureID) {
			case 1:
				return CODE_EDEFAULT == null ? code != null : !CODE_EDEFAULT.equals(code);
			case 2:
				return NAME_NL_EDEFAULT == null ? nameNL != null : !NAME_NL_EDEFAULT.equals(nameNL);
			case 3:
				return NAME_FR_EDEFAULT == null ? nameFR != null : !NAME_FR_EDEFAULT.equals(nameFR);
			case 4:
				return DESCRIPTION_NL_EDEFAULT == null ? descriptionNL != null : !DESCRIPTION_NL_EDEFAULT.equals(descriptionNL);
			case 5:
				return DESCRIPTION_FR_EDEFAULT == null ? descriptionFR != null : !DESCRIPTION_FR_EDEFAULT.equals(descriptionFR);
		}
		return super.eIsSet(featureID);
	}

	@Override
	public String toString() {
		// An unresolved proxy prints only the inherited text; otherwise the five attributes follow
		// in parentheses in declaration order.
		if (eIsProxy()) return super.toString();

		StringBuilder result = new StringBuilder(super.toString());
		result.append(" (code: ");
		result.append(code);
		result.append(", nameNL: ");
		result.append(nameNL);
		result.append(", nameFR: ");
		result.append(nameFR);
		result.append(", descriptionNL: ");
		result.append(descriptionNL);
		result.append(", descriptionFR: ");
		result.append(descriptionFR);
		result.append(')');
		return result.toString();
	}

	/**
	 * Returns the EMF class metadata from LookupPackage that the feature IDs above refer to.
	 */
	@Override
	protected EClass eStaticClass() {
		return LookupPackage.eINSTANCE.getWADA();
	}

} //WADA
