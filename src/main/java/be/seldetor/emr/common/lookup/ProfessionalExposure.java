/*
 * ProfessionalExposure is a cached JPA lookup entity mapped to the Professional_Exposure table,
 * holding a code plus a Dutch and a French description. It also exposes these fields through the
 * EMF reflective accessors. eGet, eSet, eUnset and eIsSet all use the same numbering: 1 is code, 2
 * is descriptionNL and 3 is descriptionFR. Every other ID goes to LookupEntity, so adding a
 * feature means updating all four switches together with the EClass from eStaticClass. All three
 * columns are declared non-nullable, while each EMF default is null.
 */
package be.seldetor.emr.common.lookup;

import jakarta.persistence.Cacheable;
import jakarta.persistence.Column;
import jakarta.persistence.Entity;
import jakarta.persistence.Table;

import org.eclipse.emf.ecore.EClass;

/**
 * A representation of the model object '<em><b>Professional Exposure</b></em>'.
 *
 * <p>
 * The following features are supported:
 * </p>
 * <ul>
 *   <li>{@link be.seldetor.emr.common.lookup.ProfessionalExposure#getCode <em>Code</em>}</li>
 *   <li>{@link be.seldetor.emr.common.lookup.ProfessionalExposure#getDescriptionNL <em>Description NL</em>}</li>
 *   <li>{@link be.seldetor.emr.common.lookup.ProfessionalExposure#getDescriptionFR <em>Description FR</em>}</li>
 * </ul>
 */

@Entity
@Table(name = "Professional_Exposure")
@Cacheable
public class ProfessionalExposure extends LookupEntity {

    /**
     * Backs feature ID 1 and starts as null, the same value CODE_EDEFAULT restores.
     */
    private String code;

    private String descriptionNL;

    private String descriptionFR;


    /**
     * Returns the value of the '<em><b>Code</b></em>' attribute.
     *
     * @return the value of the '<em>Code</em>' attribute.
     */
    @Column(nullable = false)
    public String getCode() {
        // The non-nullable column mapping sits on the getter, so a code must be set before the row
        // is written.
        return code;
    }

    /**
     * Sets the value of the '{@link ProfessionalExposure#getCode <em>Code</em>}' attribute.
     *
     * @param code the new value of the '<em>Code</em>' attribute.
     */
    public void setCode(String code) {
        this.code = code;
    }

    /**
     * Returns the value of the '<em><b>Description NL</b></em>' attribute.
     *
     * @return the value of the '<em>Description NL</em>' attribute.
     */
    @Column(nullable = false)
    public String getDescriptionNL() {
        return descriptionNL;
    }

    /**
     * Sets the value of the '{@link ProfessionalExposure#getDescriptionNL <em>Description NL</em>}' attribute.
     *
     * @param descriptionNL the new value of the '<em>Description NL</em>' attribute.
     */
    public void setDescriptionNL(String descriptionNL) {
        this.descriptionNL = descriptionNL;
    }

    /**
     * Returns the value of the '<em><b>Description FR</b></em>' attribute.
     *
     * @return the value of the '<em>Description FR</em>' attribute.
     */
    @Column(nullable = false)
    public String getDescriptionFR() {
        return descriptionFR;
    }

    /**
     * Sets the value of the '{@link ProfessionalExposure#getDescriptionFR <em>Description FR</em>}' attribute.
     *
     * @param descriptionFR the new value of the '<em>Description FR</em>' attribute.
     */
    public void setDescriptionFR(String descriptionFR) {
        this.descriptionFR = descriptionFR;
    }

    /**
     * Each case returns through the public getter, so reflective and direct reads see the same
     * value. IDs outside 1 to 3 fall through to super.eGet, with the resolve and coreType flags
     * unchanged.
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

    @Override
    public void eSet(int featureID, Object newValue) {
        switch (featureID) {
            case 1:
                // The cast throws ClassCastException for a non-String value, while null passes and
                // clears the code.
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

    @Override
    public void eUnset(int featureID) {
        switch (featureID) {
            case 1:
                // Resets to the null default, which is also the value a freshly constructed object
                // has.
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
     * The default value of the '{@link ProfessionalExposure#getCode() <em>Code</em>}' attribute.
     *
     */
    protected static final String CODE_EDEFAULT = null;
    /**
     * The default value of the '{@link ProfessionalExposure#getDescriptionNL() <em>Description NL</em>}' attribute.
     *
     */
    protected static final String DESCRIPTION_NL_EDEFAULT = null;
    /**
     * The default value of the '{@link ProfessionalExposure#getDescriptionFR() <em>Description FR</em>}' attribute.
     *
     */
    protected static final String DESCRIPTION_FR_EDEFAULT = null;

    /**
     * With every default null, each case is just a non-null test: after setCode("x"), eIsSet(1) is
     * true, and after eUnset(1) it is false.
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

    /**
     * {@inheritDoc}
     * <p>The string representation of the instance includes the values of the following attributes:</p>
     * <ul>
     *   <li>{@link ProfessionalExposure#getCode <em>Code</em>}</li>
     *   <li>{@link ProfessionalExposure#getDescriptionNL <em>Description NL</em>}</li>
     *   <li>{@link ProfessionalExposure#getDescriptionFR <em>Description FR</em>}</li>
     * </ul>
     *
     */
    @Override
    public String toString() {
        // A proxy shows only the superclass text, leaving the three fields out.
        if (eIsProxy()) return super.toString();

        // Produces the superclass text followed by, for example, " (code: x, descriptionNL: a,
        // descriptionFR: b)". Null fields appear as the word null.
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

    @Override
    protected EClass eStaticClass() {
        // Returns the EClass from the LookupPackage singleton, which the reflective feature
        // numbering must match.
        return LookupPackage.eINSTANCE.getProfessionalExposure();
    }

} // ProfessionalExposure
