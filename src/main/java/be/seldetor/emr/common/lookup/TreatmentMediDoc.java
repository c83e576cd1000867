/*
 * Maps a row of LOOKUP_TREATMENT_MEDIDOC as a cacheable JPA entity that extends
 * DescriptionLookupEntity with a category, ibuiCode, icpc2Code, type, two synonym texts and two
 * outdated flags. Mapping annotations sit on the getters, and the synonyms are mapped as
 * large-object columns. EMF reflection maps feature IDs 4 to 11 onto the accessors in field order
 * and sends any other ID to DescriptionLookupEntity, so eGet, eSet, eUnset and eIsSet must keep
 * the same numbering.
 */
package be.seldetor.emr.common.lookup;

import jakarta.persistence.Cacheable;
import jakarta.persistence.Column;
import jakarta.persistence.Entity;
import jakarta.persistence.Lob;
import jakarta.persistence.Table;

import org.eclipse.emf.ecore.EClass;

@Entity
@Table(name="LOOKUP_TREATMENT_MEDIDOC")
@Cacheable
public class TreatmentMediDoc extends DescriptionLookupEntity {

    /**
     * The default value of the '{@link #getCategory() <em>Category</em>}' attribute.
     * 
     * @see #getCategory()
     */
    protected static final String CATEGORY_EDEFAULT = null;

	private String category;
	
	/**
     * The default value of the '{@link #getIbuiCode() <em>Ibui Code</em>}' attribute.
     * 
     * @see #getIbuiCode()
     */
    protected static final String IBUI_CODE_EDEFAULT = null;

	private String ibuiCode;	

	/**
     * The default value of the '{@link #getIcpc2Code() <em>Icpc2 Code</em>}' attribute.
     * 
     * @see #getIcpc2Code()
     */
    protected static final String ICPC2_CODE_EDEFAULT = null;

	private String icpc2Code;

    /**
     * The default value of the '{@link #getType() <em>Type</em>}' attribute.
     *
     * @see #getType()
     */
    protected static final String TYPE_EDEFAULT = null;

    private String type;

	/**
     * The default value of the '{@link #getSynonymNL() <em>Synonym NL</em>}' attribute.
     * 
     * @see #getSynonymNL()
     */
    protected static final String SYNONYM_NL_EDEFAULT = null;

	private String synonymNL;	

	/**
     * The default value of the '{@link #getSynonymFR() <em>Synonym FR</em>}' attribute.
     * 
     * @see #getSynonymFR()
     */
    protected static final String SYNONYM_FR_EDEFAULT = null;

	private String synonymFR;

	/**
     * The default value of the '{@link #isOutdatedNL() <em>Outdated NL</em>}' attribute.
     * 
     * @see #isOutdatedNL()
     */
    protected static final boolean OUTDATED_NL_EDEFAULT = false;

	/**
	 * The flag is a primitive, so it can never be null and starts false, matching
	 * OUTDATED_NL_EDEFAULT; outdatedFR below behaves the same way.
	 */
	private boolean outdatedNL;
	
	/**
     * The default value of the '{@link #isOutdatedFR() <em>Outdated FR</em>}' attribute.
     * 
     * @see #isOutdatedFR()
     */
    protected static final boolean OUTDATED_FR_EDEFAULT = false;

	private boolean outdatedFR;

	@Column
	public String getCategory() {
		return category;
	}


	public void setCategory(final String category) {
		this.category = category;
	}

	@Column
	public String getIbuiCode() {
		return ibuiCode;
	}


	public void setIbuiCode(final String ibuiCode) {
		this.ibuiCode = ibuiCode;
	}

	@Column
	public String getIcpc2Code() {
		return icpc2Code;
	}


	public void setIcpc2Code(final String icpc2Code) {
		this.icpc2Code = icpc2Code;
	}

    @Column
    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

	@Column
	@Lob
	public String getSynonymNL() {
		return synonymNL;
	}


	public void setSynonymNL(final String synonymNL) {
		this.synonymNL = synonymNL;
	}
	
	@Column
	@Lob
	public String getSynonymFR() {
		return synonymFR;
	}


	public void setSynonymFR(final String synonymFR) {
		this.synonymFR = synonymFR;
	}
	
	/**
	 * The flag is read through isOutdatedNL, the boolean getter form, and eGet(10) calls this
	 * method.
	 */
	@Column
	public boolean isOutdatedNL() {
		return outdatedNL;
	}


	public void setOutdatedNL(final boolean outdatedNL) {
		this.outdatedNL = outdatedNL;
	}

	@Column
	public boolean isOutdatedFR() {
		return outdatedFR;
	}


	public void setOutdatedFR(final boolean outdatedFR) {
		this.outdatedFR = outdatedFR;
	}
	
    /**
     * IDs 4 to 11 follow the field order category, ibuiCode, icpc2Code, type, synonymNL,
     * synonymFR, outdatedNL and outdatedFR, and the two flags are returned autoboxed as Boolean.
     */
    @Override
    public Object eGet(int featureID, boolean resolve, boolean coreType) {
        switch (featureID) {
            case 4:
                return getCategory();
            case 5:
                return getIbuiCode();
            case 6:
                return getIcpc2Code();
            case 7:
                return getType();
            case 8:
                return getSynonymNL();
            case 9:
                return getSynonymFR();
            case 10:
                return isOutdatedNL();
            case 11:
                return isOutdatedFR();
        }
        return super.eGet(featureID, resolve, coreType);
    }

    /**
     * The flag cases unbox the cast Boolean, so newValue for IDs 10 and 11 must be a non-null
     * Boolean or a NullPointerException is thrown. The string cases accept null.
     */
    @Override
    public void eSet(int featureID, Object newValue) {
        switch (featureID) {
            case 4:
                setCategory((String)newValue);
                return;
            case 5:
                setIbuiCode((String)newValue);
                return;
            case 6:
                setIcpc2Code((String)newValue);
                return;
            case 7:
                setType((String)newValue);
                return;
            case 8:
                setSynonymNL((String)newValue);
                return;
            case 9:
                setSynonymFR((String)newValue);
                return;
            case 10:
                setOutdatedNL((Boolean)newValue);
                return;
            case 11:
                setOutdatedFR((Boolean)newValue);
                return;
        }
        super.eSet(featureID, newValue);
    }

    /**
     * String features reset to null and the two flags reset to false.
     */
    @Override
    public void eUnset(int featureID) {
        switch (featureID) {
            case 4:
                setCategory(CATEGORY_EDEFAULT);
                return;
            case 5:
                setIbuiCode(IBUI_CODE_EDEFAULT);
                return;
            case 6:
                setIcpc2Code(ICPC2_CODE_EDEFAULT);
                return;
            case 7:
                setType(TYPE_EDEFAULT);
                return;
            case 8:
                setSynonymNL(SYNONYM_NL_EDEFAULT);
                return;
            case 9:
                setSynonymFR(SYNONYM_FR_EDEFAULT);
                return;
            case 10:
                setOutdatedNL(OUTDATED_NL_EDEFAULT);
                return;
            case 11:
                setOutdatedFR(OUTDATED_FR_EDEFAULT);
                return;
        }
        super.eUnset(featureID);
    }

    /**
     * String features count as set when they are non-null, since their defaults are null. The
     * flags count as set when they differ from false: setOutdatedFR(true) makes eIsSet(11) true,
     * and eUnset(11) makes it false again.
     */
    @Override
    public boolean eIsSet(int featureID) {
        switch (featureID) {
            case 4:
                return CATEGORY_EDEFAULT == null ? category != null : !CATEGORY_EDEFAULT.equals(category);
            case 5:
                return IBUI_CODE_EDEFAULT == null ? ibuiCode != null : !IBUI_CODE_EDEFAULT.equals(ibuiCode);
            case 6:
                return ICPC2_CODE_EDEFAULT == null ? icpc2Code != null : !ICPC2_CODE_EDEFAULT.equals(icpc2Code);
            case 7:
                return TYPE_EDEFAULT == null ? type != null : !TYPE_EDEFAULT.equals(type);
            case 8:
                return SYNONYM_NL_EDEFAULT == null ? synonymNL != null : !SYNONYM_NL_EDEFAULT.equals(synonymNL);
            case 9:
                return SYNONYM_FR_EDEFAULT == null ? synonymFR != null : !SYNONYM_FR_EDEFAULT.equals(synonymFR);
            case 10:
                return outdatedNL != OUTDATED_NL_EDEFAULT;
            case 11:
                return outdatedFR != OUTDATED_FR_EDEFAULT;
        }
        return super.eIsSet(featureID);
    }
	
    /**
     * Lists all eight fields after the superclass text, e.g. " (category: null, ..., outdatedNL:
     * false, outdatedFR: true)"; proxies print only the superclass text.
     */
    @Override
    public String toString() {
        if (eIsProxy()) return super.toString();

        StringBuilder result = new StringBuilder(super.toString());
        result.append(" (category: "); //$NON-NLS-1$
        result.append(category);
        result.append(", ibuiCode: "); //$NON-NLS-1$
        result.append(ibuiCode);
        result.append(", icpc2Code: "); //$NON-NLS-1$
        result.append(icpc2Code);
        result.append(", type: "); //$NON-NLS-1$
        result.append(type);
        result.append(", synonymNL: "); //$NON-NLS-1$
        result.append(synonymNL);
        result.append(", synonymFR: "); //$NON-NLS-1$
        result.append(synonymFR);
        result.append(", outdatedNL: "); //$NON-NLS-1$
        result.append(outdatedNL);
        result.append(", outdatedFR: "); //$NON-NLS-1$
        result.append(outdatedFR);
        result.append(')');
        return result.toString();
    }

    /**
     * Returns this class's EClass from the LookupPackage singleton for EMF's reflective metadata.
     */
    @Override
    protected EClass eStaticClass() {
        return LookupPackage.eINSTANCE.getTreatmentMediDoc();
    }
}
