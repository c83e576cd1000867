/*
 * Maps one row of the ThesaurusEncounterTemplateLink table as a cacheable JPA entity that ties
 * three code strings (icpc2Code, icd10Code, ibuiCode) to one EncounterTemplate through a
 * many-to-one reference. Typed getters and setters hold the state. The EMF reflective methods
 * eGet, eSet, eUnset and eIsSet route integer feature IDs 1 to 4 onto those same accessors and
 * pass every other ID to LookupEntity. toString builds the debug text and eStaticClass supplies
 * the EClass that describes these features.
 */
package be.seldetor.emr.common.lookup;

import jakarta.persistence.Cacheable;
import jakarta.persistence.Column;
import jakarta.persistence.Entity;
import jakarta.persistence.ManyToOne;
import jakarta.persistence.Table;

import org.eclipse.emf.ecore.EClass;

@Entity
@Table(name="ThesaurusEncounterTemplateLink")
@Cacheable
public class ThesaurusEncounterTemplateLink extends LookupEntity {

    /**
     * The default value of the '{@link #getIcpc2Code() <em>Icpc2 Code</em>}' attribute.
     * 
     * @see #getIcpc2Code()
     */
    protected static final String ICPC2_CODE_EDEFAULT = null;


	private String icpc2Code;

    /**
     * The default value of the '{@link #getIcd10Code() <em>Icd10 Code</em>}' attribute.
     * 
     * @see #getIcd10Code()
     */
    protected static final String ICD10_CODE_EDEFAULT = null;

    private String icd10Code;

	/**
     * The default value of the '{@link #getIbuiCode() <em>Ibui Code</em>}' attribute.
     * 
     * @see #getIbuiCode()
     */
    protected static final String IBUI_CODE_EDEFAULT = null;

	private String ibuiCode;
	
	private EncounterTemplate encounterTemplate;
	

	@Column
	public String getIcpc2Code() {
		return icpc2Code;
	}


	public void setIcpc2Code(final String icpc2Code) {
		this.icpc2Code = icpc2Code;
	}

	@Column
	public String getIcd10Code() {
		return icd10Code;
	}


	public void setIcd10Code(final String icd10Code) {
		this.icd10Code = icd10Code;
	}

    @Column
    public String getIbuiCode() {
        return ibuiCode;
    }


    public void setIbuiCode(final String ibuiCode) {
        this.ibuiCode = ibuiCode;
    }

	
	/**
	 * Many link rows may point at the same EncounterTemplate; null means no template, and
	 * eIsSet(4) then reports false.
	 */
	@ManyToOne
	public EncounterTemplate getEncounterTemplate() {
		return encounterTemplate;
	}
	
	public void setEncounterTemplate(final EncounterTemplate encounterTemplate) {
		this.encounterTemplate = encounterTemplate;
	}
	
	/**
	 * Returns the field directly, just as getEncounterTemplate does, so eGet(4) gives the same
	 * object whether resolve is true or false.
	 */
	public EncounterTemplate basicGetEncounterTemplate() {
		return encounterTemplate;
	}

    /**
     * IDs 1 to 3 are the code strings and 4 is the template; eSet, eUnset and eIsSet must use the
     * same numbering, and any other ID is handled by LookupEntity.
     */
    @Override
    public Object eGet(int featureID, boolean resolve, boolean coreType) {
        switch (featureID) {
            case 1:
                return getIcpc2Code();
            case 2:
                return getIcd10Code();
            case 3:
            	return getIbuiCode();
            case 4:
                if (resolve) return getEncounterTemplate();
                return basicGetEncounterTemplate();
        }
        return super.eGet(featureID, resolve, coreType);
    }

    /**
     * Each case casts newValue to the feature's type, so a wrong-typed value throws
     * ClassCastException, while null is accepted and clears the field.
     */
    @Override
    public void eSet(int featureID, Object newValue) {
        switch (featureID) {
            case 1:
                setIcpc2Code((String)newValue);
                return;
            case 2:
                setIcd10Code((String)newValue);
                return;
            case 3:
            	setIbuiCode((String)newValue);
                return;
            case 4:
                setEncounterTemplate((EncounterTemplate)newValue);
                return;
        }
        super.eSet(featureID, newValue);
    }

    /**
     * All three code defaults are null, so unsetting 1 to 3 leaves that code null, and unsetting 4
     * drops the template reference.
     */
    @Override
    public void eUnset(int featureID) {
        switch (featureID) {
            case 1:
                setIcpc2Code(ICPC2_CODE_EDEFAULT);
                return;
            case 2:
                setIcd10Code(ICD10_CODE_EDEFAULT);
                return;
            case 3:
            	setIbuiCode(IBUI_CODE_EDEFAULT);
                return;
            case 4:
                setEncounterTemplate((EncounterTemplate)null);
                return;
        }
        super.eUnset(featureID);
    }

    /**
     * With null defaults each test reduces to a non-null check: after setIcd10Code("X"), eIsSet(2)
     * is true; after eUnset(2), it is false.
     */
    @Override
    public boolean eIsSet(int featureID) {
        switch (featureID) {
            case 1:
                return ICPC2_CODE_EDEFAULT == null ? icpc2Code != null : !ICPC2_CODE_EDEFAULT.equals(icpc2Code);
            case 2:
                return ICD10_CODE_EDEFAULT == null ? icd10Code != null : !ICD10_CODE_EDEFAULT.equals(icd10Code);
            case 3:
            	return IBUI_CODE_EDEFAULT == null ? ibuiCode != null : !IBUI_CODE_EDEFAULT.equals(ibuiCode);
            case 4:
                return encounterTemplate != null;
        }
        return super.eIsSet(featureID);
    }
	
    /**
     * A proxy prints only the superclass text; otherwise the codes follow in parentheses, e.g. "
     * (icpc2Code: null, icd10Code: X, ibuiCode: null)", and the template is left out.
     */
    @Override
    public String toString() {
        if (eIsProxy()) return super.toString();

        final StringBuilder result = new StringBuilder(super.toString());
        result.append(" (icpc2Code: "); //$NON-NLS-1$
        result.append(icpc2Code);
        result.append(", icd10Code: "); //$NON-NLS-1$
        result.append(icd10Code);
        result.append(", ibuiCode: "); //$NON-NLS-1$
        result.append(ibuiCode);
        result.append(')');
        return result.toString();
    }

    /**
     * Supplies the EClass held by the LookupPackage singleton, which EMF uses as this object's
     * metadata for the reflective calls.
     */
    @Override
    protected EClass eStaticClass() {
        return LookupPackage.eINSTANCE.getThesaurusEncounterTemplateLink();
    }
}
