/*
 * Maps lookup languages to the Language table. It adds a required descriptionEN text to the
 * inherited descriptions and exposes it as EMF feature 4, passing other IDs to the superclass.
 */
package be.seldetor.emr.common.lookup;

import jakarta.persistence.Cacheable;
import jakarta.persistence.Column;
import jakarta.persistence.Entity;
import jakarta.persistence.Table;

import org.eclipse.emf.ecore.EClass;

/**
 * The table name is Language rather than the class name.
 */
@Entity
@Table(name = "Language")
@Cacheable
public class LookupLanguage extends DescriptionLookupEntity {

    /**
     * The default value of the '{@link #getDescriptionEN() <em>Description EN</em>}' attribute.
     * @see #getDescriptionEN()
     */
    protected static final String DESCRIPTION_EN_EDEFAULT = null;

    /**
     * The cached value of the '{@link #getDescriptionEN() <em>Description EN</em>}' attribute.
     * @see #getDescriptionEN()
     */
    private String descriptionEN = DESCRIPTION_EN_EDEFAULT;

    /**
     * Marked non-null in the mapping while the field starts at null, so it must be set before the
     * entity is persisted.
     */
    @Column(nullable = false)
    public String getDescriptionEN() {
        return descriptionEN;
    }

    public void setDescriptionEN(final String newDescriptionEN) {
        this.descriptionEN = newDescriptionEN;
    }

    @Override
    public Object eGet(final int featureID, final boolean resolve, final boolean coreType) {
        switch (featureID) {
            case 4:
                return getDescriptionEN();
        }
        return super.eGet(featureID, resolve, coreType);
    }

    @Override
    public void eSet(final int featureID, final Object newValue) {
        switch (featureID) {
            case 4:
                setDescriptionEN((String)newValue);
                return;
        }
        super.eSet(featureID, newValue);
    }

    @Override
    public void eUnset(final int featureID) {
        switch (featureID) {
            case 4:
                setDescriptionEN(DESCRIPTION_EN_EDEFAULT);
                return;
        }
        super.eUnset(featureID);
    }

    /**
     * Set means non-null because the default is null, so eUnset(4) brings it back to unset.
     */
    @Override
    public boolean eIsSet(final int featureID) {
        switch (featureID) {
            case 4:
                return DESCRIPTION_EN_EDEFAULT == null ? descriptionEN != null : !DESCRIPTION_EN_EDEFAULT.equals(descriptionEN);
        }
        return super.eIsSet(featureID);
    }

    /**
     * A proxy prints only the inherited form; otherwise descriptionEN is appended, giving "
     * (descriptionEN: null)" while it is unset.
     */
    @Override
    public String toString() {
        if (eIsProxy()) return super.toString();

        StringBuilder result = new StringBuilder(super.toString());
        result.append(" (descriptionEN: ");
        result.append(descriptionEN);
        result.append(')');
        return result.toString();
    }

    /**
     * Returns the LookupLanguage EClass so that EMF reflective calls use this type's feature IDs.
     */
    @Override
    protected EClass eStaticClass() {
        return LookupPackage.eINSTANCE.getLookupLanguage();
    }

} // LookupLanguage
