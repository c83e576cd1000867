/*
 * Maps a row of the Mgt_ThesaurusParameterSet_Link table as a cacheable JPA entity that links a
 * BuiltInParameterSet, joined through the parameterset_FK column, with ICPC2, IBUI and ICD10 code
 * strings. The codes live in the capitalised fields ICPC2Code, IBUICode and ICD10Code, which the
 * getters, setters, eIsSet and toString all use. The EMF reflective methods map feature ID 1 to
 * the parameter set and IDs 2 to 4 to the codes, handing any other ID to LookupEntity.
 */
package be.seldetor.emr.common.lookup;

import jakarta.persistence.Cacheable;
import jakarta.persistence.Entity;
import jakarta.persistence.JoinColumn;
import jakarta.persistence.ManyToOne;
import jakarta.persistence.Table;

import org.eclipse.emf.ecore.EClass;

@Entity
@Table(name="Mgt_ThesaurusParameterSet_Link")
@Cacheable
public class ThesaurusParameterSetLink extends LookupEntity {

    /**
     * The cached value of the '{@link #getParameterSet() <em>parameterSet</em>}' reference.
     * 
     * @see #getParameterSet()
     */
    private BuiltInParameterSet parameterSet;

	/**
     * The default value of the '{@link #getICPC2Code() <em>iCPC2 Code</em>}' attribute.
     * 
     * @see #getICPC2Code()
     */
    protected static final String ICPC2_CODE_EDEFAULT = null;

    protected String iCPC2Code = ICPC2_CODE_EDEFAULT;

	/**
     * The default value of the '{@link #getIBUICode() <em>iBUI Code</em>}' attribute.
     * 
     * @see #getIBUICode()
     */
    protected static final String IBUI_CODE_EDEFAULT = null;

    protected String iBUICode = IBUI_CODE_EDEFAULT;

	/**
     * The default value of the '{@link #getICD10Code() <em>iCD10 Code</em>}' attribute.
     * 
     * @see #getICD10Code()
     */
    protected static final String ICD10_CODE_EDEFAULT = null;

    protected String iCD10Code = ICD10_CODE_EDEFAULT;

	/**
	 * This is the backing field for getICPC2Code and setICPC2Code, and eIsSet(2) and toString read
	 * it directly, so all of them must keep using this same field.
	 */
	private String ICPC2Code;
	
	private String IBUICode;
	
	private String ICD10Code;

	/**
	 * Returns the value of the '<em><b>parameterSet</b></em>' reference.
	 * @return the value of the '<em>parameterSet</em>' reference.
	 * @see #setParameterSet(BuiltInParameterSet)
	 */
	@ManyToOne
	@JoinColumn(name="parameterset_FK")
	public BuiltInParameterSet getParameterSet() {
		return parameterSet;
	}

	/**
	 * Accepts null, which detaches the link from any parameter set; eUnset(1) relies on this.
	 */
	public void setParameterSet(BuiltInParameterSet parameterSet) {
		this.parameterSet = parameterSet;
	}

	/**
	 * Returns the same field as getParameterSet, so eGet(1) yields the same object whatever the
	 * resolve flag is.
	 */
	public BuiltInParameterSet basicGetParameterSet() {
        return parameterSet;
    }

	/**
	 * Gets the icpc2code.
	 * @return the icpc2code.
	 */
	public String getICPC2Code() {
		return ICPC2Code;
	}


	/**
	 * Gets the iBUI code.
	 * @return the iBUI code.
	 */
	public String getIBUICode() {
		return IBUICode;
	}

	/**
	 * Gets the iCD10 code.
	 * @return the iCD10 code.
	 */
	public String getICD10Code() {
		return ICD10Code;
	}

	/**
	 * Sets the iCPC2 code.
	 * @param ICPC2Code the iCPC2 code.
	 */
	public void setICPC2Code(String ICPC2Code) {
		this.ICPC2Code = ICPC2Code;
	}

	/**
	 * Sets the iBUI code.
	 * @param iBUICode the iBUI code.
	 */
	public void setIBUICode(String iBUICode) {
		// Writes the capitalised IBUICode field, the one getIBUICode reads; the parameter name
		// differs from it only in case.
		IBUICode = iBUICode;
	}

	/**
	 * Sets the iCD10 code.
	 * @param iCD10Code the iCD10 code.
	 */
	public void setICD10Code(String iCD10Code) {
		ICD10Code = iCD10Code;
	}

    /**
     * ID 1 is the reference, 2 is ICPC2, 3 is IBUI and 4 is ICD10. eSet, eUnset and eIsSet follow
     * the same numbering.
     */
    @Override
    public Object eGet(int featureID, boolean resolve, boolean coreType) {
        switch (featureID) {
            case 1:
                if (resolve) return getParameterSet();
                return basicGetParameterSet();
            case 2:
                return getICPC2Code();
            case 3:
                return getIBUICode();
            case 4:
                return getICD10Code();
        }
        return super.eGet(featureID, resolve, coreType);
    }

    /**
     * The casts throw ClassCastException for a wrong-typed value, while null simply clears the
     * feature.
     */
    @Override
    public void eSet(int featureID, Object newValue) {
        switch (featureID) {
            case 1:
                setParameterSet((BuiltInParameterSet)newValue);
                return;
            case 2:
                setICPC2Code((String)newValue);
                return;
            case 3:
                setIBUICode((String)newValue);
                return;
            case 4:
                setICD10Code((String)newValue);
                return;
        }
        super.eSet(featureID, newValue);
    }

    /**
     * Every code default is null and the reference is set to null, so each unset handled here
     * leaves its field null.
     */
    @Override
    public void eUnset(int featureID) {
        switch (featureID) {
            case 1:
                setParameterSet((BuiltInParameterSet)null);
                return;
            case 2:
                setICPC2Code(ICPC2_CODE_EDEFAULT);
                return;
            case 3:
                setIBUICode(IBUI_CODE_EDEFAULT);
                return;
            case 4:
                setICD10Code(ICD10_CODE_EDEFAULT);
                return;
        }
        super.eUnset(featureID);
    }

    /**
     * Each case reduces to a non-null test because every default is null: after setIBUICode("X"),
     * eIsSet(3) is true, and after eUnset(3), it is false.
     */
    @Override
    public boolean eIsSet(int featureID) {
        switch (featureID) {
            case 1:
                return parameterSet != null;
            case 2:
                return ICPC2_CODE_EDEFAULT == null ? ICPC2Code != null : !ICPC2_CODE_EDEFAULT.equals(ICPC2Code);
            case 3:
                return IBUI_CODE_EDEFAULT == null ? IBUICode != null : !IBUI_CODE_EDEFAULT.equals(IBUICode);
            case 4:
                return ICD10_CODE_EDEFAULT == null ? ICD10Code != null : !ICD10_CODE_EDEFAULT.equals(ICD10Code);
        }
        return super.eIsSet(featureID);
    }

    /**
     * The labels use lower-camel names but print the capitalised fields. The parameter set is not
     * included, and proxies print only the superclass text.
     */
    @Override
    public String toString() {
        if (eIsProxy()) return super.toString();

        final StringBuilder result = new StringBuilder(super.toString());
        result.append(" (iCPC2Code: "); //$NON-NLS-1$
        result.append(ICPC2Code);
        result.append(", iBUICode: "); //$NON-NLS-1$
        result.append(IBUICode);
        result.append(", iCD10Code: "); //$NON-NLS-1$
        result.append(ICD10Code);
        result.append(')');
        return result.toString();
    }

    /**
     * Gives EMF this class's EClass from the LookupPackage singleton.
     */
    @Override
    protected EClass eStaticClass() {
        return LookupPackage.eINSTANCE.getThesaurusParameterSetLink();
    }
}
