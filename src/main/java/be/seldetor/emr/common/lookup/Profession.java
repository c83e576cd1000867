/*
 * Profession is a cached JPA lookup entity holding a Dutch and a French description. It also
 * implements the EMF reflective accessors, so generic model code can read, write, reset and test
 * both fields by numeric feature ID. eGet, eSet, eUnset and eIsSet each map IDs 1 and 2 to the two
 * fields and forward every other ID to LookupEntity. That numbering must stay in step with the
 * EClass returned by eStaticClass.
 */
package be.seldetor.emr.common.lookup;

import jakarta.persistence.Cacheable;
import jakarta.persistence.Column;
import jakarta.persistence.Entity;
import jakarta.persistence.Table;

import org.eclipse.emf.ecore.EClass;

/**
 * A representation of the model object '<em><b>Profession</b></em>'.
 *
 * <p>
 * The following features are supported:
 * </p>
 * <ul>
 *   <li>{@link be.seldetor.emr.common.lookup.Profession#getDescriptionNL <em>Description NL</em>}</li>
 *   <li>{@link be.seldetor.emr.common.lookup.Profession#getDescriptionFR <em>Description FR</em>}</li>
 * </ul>
 */

@Entity
@Table(name = "Profession")
@Cacheable
public class Profession extends LookupEntity {

    /**
     * Backs feature ID 1. It is null until set, which is also its EMF default, although the mapped
     * column is declared non-nullable.
     */
    private String descriptionNL;

    private String descriptionFR;


    /**
     * Returns the value of the '<em><b>Description NL</b></em>' attribute.
     *
     * @return the value of the '<em>Description NL</em>' attribute.
     */
    @Column(nullable = false)
    public String getDescriptionNL() {
        // The column mapping sits on this getter rather than on the field.
        return descriptionNL;
    }

    /**
     * Sets the value of the '{@link Profession#getDescriptionNL <em>Description NL</em>}' attribute.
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
     * Sets the value of the '{@link Profession#getDescriptionFR <em>Description FR</em>}' attribute.
     *
     * @param descriptionFR the new value of the '<em>Description FR</em>' attribute.
     */
    public void setDescriptionFR(String descriptionFR) {
        this.descriptionFR = descriptionFR;
    }

    /**
     * Feature 1 is descriptionNL and feature 2 is descriptionFR. Any other ID is resolved by
     * super.eGet, and the resolve and coreType flags are only passed through.
     */
    @Override
    public Object eGet(int featureID, boolean resolve, boolean coreType) {
        switch (featureID) {
            case 1:
                return getDescriptionNL();
            case 2:
                return getDescriptionFR();
        }
        return super.eGet(featureID, resolve, coreType);
    }

    @Override
    public void eSet(int featureID, Object newValue) {
        switch (featureID) {
            case 1:
                // A non-String value fails here with ClassCastException, while null is accepted
                // and clears the field.
                setDescriptionNL((String) newValue);
                return;
            case 2:
                setDescriptionFR((String) newValue);
                return;
        }
        super.eSet(featureID, newValue);
    }

    @Override
    public void eUnset(int featureID) {
        switch (featureID) {
            case 1:
                // Unsetting writes the null default back, so a later eIsSet with the same ID
                // returns false.
                setDescriptionNL(DESCRIPTION_NL_EDEFAULT);
                return;
            case 2:
                setDescriptionFR(DESCRIPTION_FR_EDEFAULT);
                return;
        }
        super.eUnset(featureID);
    }

    /**
     * The default value of the '{@link Profession#getDescriptionNL() <em>Description NL</em>}' attribute.
     *
     */
    protected static final String DESCRIPTION_NL_EDEFAULT = null;
    /**
     * The default value of the '{@link Profession#getDescriptionFR() <em>Description FR</em>}' attribute.
     *
     */
    protected static final String DESCRIPTION_FR_EDEFAULT = null;

    @Override
    public boolean eIsSet(int featureID) {
        switch (featureID) {
            case 1:
                // Because the default is null, this reduces to a null check: after
                // setDescriptionNL("a") the result is true, and after eUnset(1) it is false again.
                return DESCRIPTION_NL_EDEFAULT == null ? descriptionNL != null : !DESCRIPTION_NL_EDEFAULT.equals(descriptionNL);
            case 2:
                return DESCRIPTION_FR_EDEFAULT == null ? descriptionFR != null : !DESCRIPTION_FR_EDEFAULT.equals(descriptionFR);
        }
        return super.eIsSet(featureID);
    }

    /**
     * {@inheritDoc}
     * <p>The string representation of the instance includes the values of the following attributes:</p>
     * <ul>
     *   <li>{@link Profession#getDescriptionNL <em>Description NL</em>}</li>
     *   <li>{@link Profession#getDescriptionFR <em>Description FR</em>}</li>
     * </ul>
     *
     */
    @Override
    public String toString() {
        // A proxy prints only the superclass form, without the two descriptions.
        if (eIsProxy()) return super.toString();

        // Extends the superclass text, for example "... (descriptionNL: a, descriptionFR: b)". A
        // null field prints as the word null.
        StringBuilder result = new StringBuilder(super.toString());
        result.append(" (descriptionNL: ");
        result.append(descriptionNL);
        result.append(", descriptionFR: ");
        result.append(descriptionFR);
        result.append(')');
        return result.toString();
    }

    @Override
    protected EClass eStaticClass() {
        // Supplies the metadata that the reflective feature IDs refer to, taken from the
        // LookupPackage singleton.
        return LookupPackage.eINSTANCE.getProfession();
    }

} // Profession
