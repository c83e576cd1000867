/*
 * Persists a PatientWill lookup row with a code and a Dutch and a French description, all three
 * mapped as non-nullable columns. The same three values are reachable through EMF's reflective
 * API. Getters and setters hold the state. eGet, eSet, eUnset and eIsSet translate feature IDs 1
 * (code), 2 (descriptionNL) and 3 (descriptionFR) into those accessors and pass every other ID to
 * LookupEntity. eStaticClass binds instances to the PatientWill EClass in LookupPackage.
 */
package be.seldetor.emr.common.lookup;

import jakarta.persistence.Cacheable;
import jakarta.persistence.Column;
import jakarta.persistence.Entity;
import jakarta.persistence.Table;

import org.eclipse.emf.ecore.EClass;

/**
 * Cacheable JPA entity on the PatientWill table; it has no language selector of its own, so
 * callers choose between getDescriptionNL and getDescriptionFR themselves.
 */
@Entity
@Table(name = "PatientWill")
@Cacheable
public class PatientWill extends LookupEntity {

    /**
     * The default value of the '{@link #getCode() <em>Code</em>}' attribute.
     *
     * @see #getCode()
     */
    protected static final String CODE_EDEFAULT = null;

    /**
     * The cached value of the '{@link #getCode() <em>Code</em>}' attribute.
     *
     * @see #getCode()
     */
    private String code;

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
     * The default value of the '{@link #getDescriptionFR() <em>Description FR</em>}' attribute.
     *
     * @see #getDescriptionFR()
     */
    protected static final String DESCRIPTION_FR_EDEFAULT = null;

    /**
     * The cached value of the '{@link #getDescriptionFR() <em>Description FR</em>}' attribute.
     *
     * @see #getDescriptionFR()
     */
    private String descriptionFR;

    /**
     * Returns the value of the '<em><b>Code</b></em>' attribute.
     *
     * @return the value of the '<em>Code</em>' attribute.
     * @see #setCode(String)
     */
    @Column(nullable = false)
    public String getCode() {
        // The column is declared non-nullable, so a code has to be assigned before the row is
        // stored.
        return code;
    }

    /**
     * Sets the value of the '{@link PatientWill#getCode() <em>Code</em>}' attribute.
     *
     * @param value the new value of the '<em>Code</em>' attribute.
     * @see #getCode()
     */
    public void setCode(final String value) {
        code = value;
    }

    /**
     * Returns the value of the '<em><b>Description NL</b></em>' attribute.
     *
     * @return the value of the '<em>Description NL</em>' attribute.
     * @see #setDescriptionNL(String)
     */
    @Column(nullable = false)
    public String getDescriptionNL() {
        return descriptionNL;
    }

    /**
     * Sets the value of the '{@link PatientWill#getDescriptionNL() <em>Description NL</em>}' attribute.
     *
     * @param value the new value of the '<em>Description NL</em>' attribute.
     * @see #getDescriptionNL()
     */
    public void setDescriptionNL(final String value) {
        descriptionNL = value;
    }

    /**
     * Returns the value of the '<em><b>Description FR</b></em>' attribute.
     *
     * @return the value of the '<em>Description FR</em>' attribute.
     * @see #setDescriptionFR(String)
     */
    @Column(nullable = false)
    public String getDescriptionFR() {
        return descriptionFR;
    }

    /**
     * Sets the value of the '{@link PatientWill#getDescriptionFR() <em>Description FR</em>}' attribute.
     *
     * @param value the new value of the '<em>Description FR</em>' attribute.
     * @see #getDescriptionFR()
     */
    public void setDescriptionFR(final String value) {
        descriptionFR = value;
    }

    /**
     * Reflective read where 1 maps to code, 2 to descriptionNL and 3 to descriptionFR; resolve and
     * coreType only matter for the IDs handed on to the superclass.
     */
    @Override
    public Object eGet(final int featureID, final boolean resolve, final boolean coreType) {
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
     * Reflective write with the same numbering; each value is cast to String without a check, and
     * the return after every case keeps the superclass from handling the ID as well.
     */
    @Override
    public void eSet(final int featureID, final Object newValue) {
        switch (featureID) {
            case 1:
                setCode((String) newValue);
                return;
            case 2:
                setDescriptionNL((String) newValue);
                return;
            case 3:
                setDescriptionFR((String) newValue);
                return;
        }
        super.eSet(featureID, newValue);
    }

    /**
     * Resets a feature to null, its declared default. Because all three columns are declared
     * non-nullable, a reset instance needs fresh values before it is stored again.
     */
    @Override
    public void eUnset(final int featureID) {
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
     * With every default null, set simply means non-null: a fresh instance reports all three
     * features unset, and setCode with any non-null string makes eIsSet(1) true.
     */
    @Override
    public boolean eIsSet(final int featureID) {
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
        // A proxy gets only the inherited text, without code or descriptions.
        if (eIsProxy()) {
            return super.toString();
        }

        // A new instance prints the inherited text followed by "(code: null, descriptionNL: null,
        // descriptionFR: null)".
        final StringBuilder result = new StringBuilder(super.toString());
        result.append(" (code: ");
        result.append(code);
        result.append(", descriptionNL: ");
        result.append(descriptionNL);
        result.append(", descriptionFR: ");
        result.append(descriptionFR);
        result.append(')');
        return result.toString();
    }

    /**
     * Returns the PatientWill metaclass from the LookupPackage singleton, which EMF uses for this
     * object's feature metadata.
     */
    @Override
    protected EClass eStaticClass() {
        return LookupPackage.eINSTANCE.getPatientWill();
    }

}
