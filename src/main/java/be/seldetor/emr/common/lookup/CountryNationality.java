/*
 * Describes a country as a cached lookup row in Country_Nationality. The row holds ISO and UN
 * codes, the country name in French, German and Dutch, and the nationality name in Dutch and
 * French. The getters carry the JPA column rules, and getDescription and getNationalityDescription
 * choose one of the name fields for a given Language. The EMF reflective methods map feature IDs 1
 * to 9 onto the typed accessors, so reflective and direct access share one set of fields, and any
 * other ID goes to LookupEntity. Every default is null.
 */
package be.seldetor.emr.common.lookup;

import be.seldetor.emr.common.enums.Language;

import jakarta.persistence.Cacheable;
import jakarta.persistence.Column;
import jakarta.persistence.Entity;
import jakarta.persistence.Table;

import org.eclipse.emf.ecore.EClass;

@Entity
@Table(name = "Country_Nationality")
@Cacheable
public class CountryNationality extends LookupEntity {

	/**
	 * The default value of the '{@link #getISO2Code() <em>ISO2 Code</em>}' attribute.
	 * 
	 * @see #getISO2Code()
	 */
	protected static final String ISO2_CODE_EDEFAULT = null;

	/**
	 * Field for the ISO2 code that the accessors do not use.
	 */
	protected String iSO2Code = ISO2_CODE_EDEFAULT;

	/**
	 * The default value of the '{@link #getDescriptionFR() <em>Description FR</em>}' attribute.
	 * 
	 * @see #getDescriptionFR()
	 */
	protected static final String DESCRIPTION_FR_EDEFAULT = null;

	/**
	 * The cached value of the '{@link #getISO2Code() <em>ISO2 Code</em>}' attribute.
	 * 
	 * @see #getISO2Code()
	 */
	private String ISO2Code;

	/**
	 * The cached value of the '{@link #getDescriptionFR() <em>Description FR</em>}' attribute.
	 * 
	 * @see #getDescriptionFR()
	 */
	private String descriptionFR;

	/**
	 * The default value of the '{@link #getDescriptionDE() <em>Description DE</em>}' attribute.
	 * 
	 * @see #getDescriptionDE()
	 */
	protected static final String DESCRIPTION_DE_EDEFAULT = null;

	/**
	 * The cached value of the '{@link #getDescriptionDE() <em>Description DE</em>}' attribute.
	 * 
	 * @see #getDescriptionDE()
	 */
	private String descriptionDE;

	/**
	 * The default value of the '{@link #getDescriptionNL() <em>Description NL</em>}' attribute.
	 * 
	 * @see #getDescriptionNL()
	 */
	protected static final String DESCRIPTION_NL_EDEFAULT = null;

	/**
	 * The cached value of the '{@link #getDescriptionNL() <em>Description NL</em>}' attribute.
	 * 
	 * @see #getDescriptionNL()
	 */
	private String descriptionNL;

	/**
	 * The default value of the '{@link #getNationalityDescriptionNL() <em>Nationality Description NL</em>}' attribute.
	 * 
	 * @see #getNationalityDescriptionNL()
	 */
	protected static final String NATIONALITY_DESCRIPTION_NL_EDEFAULT = null;

	/**
	 * The cached value of the '{@link #getNationalityDescriptionNL() <em>Nationality Description NL</em>}' attribute.
	 * 
	 * @see #getNationalityDescriptionNL()
	 */
	private String nationalityDescriptionNL;

	/**
	 * The default value of the '{@link #getNationalityDescriptionFR() <em>Nationality Description FR</em>}' attribute.
	 * 
	 * @see #getNationalityDescriptionFR()
	 */
	protected static final String NATIONALITY_DESCRIPTION_FR_EDEFAULT = null;

	/**
	 * The cached value of the '{@link #getNationalityDescriptionFR() <em>Nationality Description FR</em>}' attribute.
	 * 
	 * @see #getNationalityDescriptionFR()
	 */
	private String nationalityDescriptionFR;

	/**
	 * The default value of the '{@link #getIso3166() <em>Iso3166</em>}' attribute.
	 * 
	 * @see #getIso3166()
	 */
	protected static final String ISO3166_EDEFAULT = null;

	/**
	 * The cached value of the '{@link #getIso3166() <em>Iso3166</em>}' attribute.
	 * 
	 * @see #getIso3166()
	 */
	private String iso3166;

	/**
	 * The default value of the '{@link #getUnCode() <em>Un Code</em>}' attribute.
	 * 
	 * @see #getUnCode()
	 */
	protected static final String UN_CODE_EDEFAULT = null;

	/**
	 * The cached value of the '{@link #getUnCode() <em>Un Code</em>}' attribute.
	 * 
	 * @see #getUnCode()
	 */
	protected String unCode = UN_CODE_EDEFAULT;

	/**
	 * The default value of the '{@link #getISO3Code() <em>ISO3 Code</em>}' attribute.
	 * 
	 * @see #getISO3Code()
	 */
	protected static final String ISO3_CODE_EDEFAULT = null;

	/**
	 * The cached value of the '{@link #getISO3Code() <em>ISO3 Code</em>}' attribute.
	 * 
	 * @see #getISO3Code()
	 */
	protected String iSO3Code = ISO3_CODE_EDEFAULT;

	/**
	 * Reads the ISO2Code field, which setISO2Code, eGet, eIsSet and toString all use. nullable =
	 * false declares the column not null.
	 */
	@Column(nullable = false)
	public String getISO2Code() {
		return ISO2Code;
	}

	/**
	 * The parameter is named iSO2Code, but it is written to the ISO2Code field that the getter
	 * returns.
	 */
	public void setISO2Code(String iSO2Code) {
		ISO2Code = iSO2Code;
	}

	/**
	 * The French and German country names are declared not null, as are the two nationality names
	 * and iso3166.
	 */
	@Column(nullable = false)
	public String getDescriptionFR() {
		return descriptionFR;
	}

	public void setDescriptionFR(String descriptionFR) {
		this.descriptionFR = descriptionFR;
	}

	@Column(nullable = false)
	public String getDescriptionDE() {
		return descriptionDE;
	}

	public void setDescriptionDE(String descriptionDE) {
		this.descriptionDE = descriptionDE;
	}

	/**
	 * Unlike the other country names, descriptionNL has no not-null rule, yet getDescription falls
	 * back to it for every language except FR and DE, so that call can return null.
	 */
	public String getDescriptionNL() {
		return descriptionNL;
	}

	public void setDescriptionNL(String descriptionNL) {
		this.descriptionNL = descriptionNL;
	}

	@Column(nullable = false)
	public String getNationalityDescriptionNL() {
		return nationalityDescriptionNL;
	}

	public void setNationalityDescriptionNL(String nationalityDescriptionNL) {
		this.nationalityDescriptionNL = nationalityDescriptionNL;
	}

	@Column(nullable = false)
	public String getNationalityDescriptionFR() {
		return nationalityDescriptionFR;
	}

	public void setNationalityDescriptionFR(String nationalityDescriptionFR) {
		this.nationalityDescriptionFR = nationalityDescriptionFR;
	}

	/**
	 * Only FR selects the French nationality text. Any other value, DE and null included, returns
	 * the Dutch one; for example, Language.DE gives nationalityDescriptionNL.
	 */
	public String getNationalityDescription(final Language language) {
		// Comparing enum constants with == works with null, so a null language takes the else
		// branch instead of throwing.
		if (language == Language.FR) {
			return nationalityDescriptionFR;
		} else {
			return nationalityDescriptionNL;
		}
	}

	/**
	 * The iso3166 code is a separate not-null column from the ISO2 and ISO3 codes.
	 */
	@Column(nullable = false)
	public String getIso3166() {
		return iso3166;
	}

	public void setIso3166(String iso3166) {
		this.iso3166 = iso3166;
	}

	/**
	 * unCode and iSO3Code start from their null defaults and have no column rule, so both may stay
	 * null.
	 */
	public String getUnCode() {
		return unCode;
	}

	public void setUnCode(String newUnCode) {
		unCode = newUnCode;
	}

	public String getISO3Code() {
		return iSO3Code;
	}

	public void setISO3Code(String newISO3Code) {
		iSO3Code = newISO3Code;
	}

	/**
	 * FR and DE each select their own field. Every other value, null included, falls back to
	 * descriptionNL, so getDescription(null) returns the Dutch name.
	 */
	public String getDescription(final Language language) {
		if (language == Language.FR) {
			return descriptionFR;
		} else if (language == Language.DE) {
			return descriptionDE;
		} else {
			return descriptionNL;
		}
	}

    @Override
    public Object eGet(int featureID, boolean resolve, boolean coreType) {
            // IDs follow the attribute order: 1 ISO2, 2 FR, 3 DE, 4 NL, 5 nationality NL, 6
            // nationality FR, 7 iso3166, 8 UN, 9 ISO3. The four reflective methods must agree on
            // this numbering.
            switch (featureID) {
            case 1:
                return getISO2Code();
            case 2:
                return getDescriptionFR();
            case 3:
                return getDescriptionDE();
            case 4:
                return getDescriptionNL();
            case 5:
                return getNationalityDescriptionNL();
            case 6:
                return getNationalityDescriptionFR();
            case 7:
                return getIso3166();
            case 8:
                return getUnCode();
            case 9:
                return getISO3Code();
        }
        // IDs outside 1 to 9 are LookupEntity features and are answered by the superclass.
        return super.eGet(featureID, resolve, coreType);
    }

    @Override
    public void eSet(int featureID, Object newValue) {
        // Every case casts to String, so a value that is not a String throws ClassCastException.
        // Null is stored as given, even for features whose column is declared not null.
        switch (featureID) {
            case 1:
                setISO2Code((String)newValue);
                return;
            case 2:
                setDescriptionFR((String)newValue);
                return;
            case 3:
                setDescriptionDE((String)newValue);
                return;
            case 4:
                setDescriptionNL((String)newValue);
                return;
            case 5:
                setNationalityDescriptionNL((String)newValue);
                return;
            case 6:
                setNationalityDescriptionFR((String)newValue);
                return;
            case 7:
                setIso3166((String)newValue);
                return;
            case 8:
                setUnCode((String)newValue);
                return;
            case 9:
                setISO3Code((String)newValue);
                return;
        }
        super.eSet(featureID, newValue);
    }

    @Override
    public void eUnset(int featureID) {
        // Unsetting writes null into the feature, including the six whose columns are declared not
        // null. Those need a value again before the row can satisfy its column rules.
        switch (featureID) {
            case 1:
                setISO2Code(ISO2_CODE_EDEFAULT);
                return;
            case 2:
                setDescriptionFR(DESCRIPTION_FR_EDEFAULT);
                return;
            case 3:
                setDescriptionDE(DESCRIPTION_DE_EDEFAULT);
                return;
            case 4:
                setDescriptionNL(DESCRIPTION_NL_EDEFAULT);
                return;
            case 5:
                setNationalityDescriptionNL(NATIONALITY_DESCRIPTION_NL_EDEFAULT);
                return;
            case 6:
                setNationalityDescriptionFR(NATIONALITY_DESCRIPTION_FR_EDEFAULT);
                return;
            case 7:
                setIso3166(ISO3166_EDEFAULT);
                return;
            case 8:
                setUnCode(UN_CODE_EDEFAULT);
                return;
            case 9:
                setISO3Code(ISO3_CODE_EDEFAULT);
                return;
        }
        super.eUnset(featureID);
    }

    @Override
    public boolean eIsSet(int featureID) {
        // Since every default is null, each case reduces to a non-null check; for example, after
        // setUnCode(null), eIsSet(8) returns false.
        switch (featureID) {
            case 1:
                return ISO2_CODE_EDEFAULT == null ? ISO2Code != null : !ISO2_CODE_EDEFAULT.equals(ISO2Code);
            case 2:
                return DESCRIPTION_FR_EDEFAULT == null ? descriptionFR != null : !DESCRIPTION_FR_EDEFAULT.equals(descriptionFR);
            case 3:
                return DESCRIPTION_DE_EDEFAULT == null ? descriptionDE != null : !DESCRIPTION_DE_EDEFAULT.equals(descriptionDE);
            case 4:
                return DESCRIPTION_NL_EDEFAULT == null ? descriptionNL != null : !DESCRIPTION_NL_EDEFAULT.equals(descriptionNL);
            case 5:
                return NATIONALITY_DESCRIPTION_NL_EDEFAULT == null ? nationalityDescriptionNL != null : !NATIONALITY_DESCRIPTION_NL_EDEFAULT.equals(nationalityDescriptionNL);
            case 6:
                return NATIONALITY_DESCRIPTION_FR_EDEFAULT == null ? nationalityDescriptionFR != null : !NATIONALITY_DESCRIPTION_FR_EDEFAULT.equals(nationalityDescriptionFR);
            case 7:
                return ISO3166_EDEFAULT == null ? iso3166 != null : !ISO3166_EDEFAULT.equals(iso3166);
            case 8:
                return UN_CODE_EDEFAULT == null ? unCode != null : !UN_CODE_EDEFAULT.equals(unCode);
            case 9:
                return ISO3_CODE_EDEFAULT == null ? iSO3Code != null : !ISO3_CODE_EDEFAULT.equals(iSO3Code);
        }
        return super.eIsSet(featureID);
    }

    @Override
    public String toString() {
        // A proxy prints only the superclass text.
        if (eIsProxy()) return super.toString();

        StringBuilder result = new StringBuilder(super.toString());
        // The label reads iSO2Code, but the value printed is the ISO2Code field that the accessors
        // use.
        result.append(" (iSO2Code: ");
        result.append(ISO2Code);
        result.append(", descriptionFR: ");
        result.append(descriptionFR);
        result.append(", descriptionDE: ");
        result.append(descriptionDE);
        result.append(", descriptionNL: ");
        result.append(descriptionNL);
        result.append(", nationalityDescriptionNL: ");
        result.append(nationalityDescriptionNL);
        result.append(", nationalityDescriptionFR: ");
        result.append(nationalityDescriptionFR);
        result.append(", iso3166: ");
        result.append(iso3166);
        result.append(", unCode: ");
        result.append(unCode);
        // The ISO3Code label prints the iSO3Code field, the one getISO3Code returns.
        result.append(", ISO3Code: ");
        result.append(iSO3Code);
        result.append(')');
        return result.toString();
    }

    @Override
    protected EClass eStaticClass() {
        // Returns this class's EClass from LookupPackage, which EMF uses for the feature metadata
        // behind IDs 1 to 9.
        return LookupPackage.eINSTANCE.getCountryNationality();
    }

}
