/*
 * Maps a row of the Title table as a cacheable JPA entity that adds an English description to
 * DescriptionLookupEntity. The description is exposed to EMF reflection as feature ID 4, and every
 * other ID is delegated to the superclass.
 */
package be.seldetor.emr.common.lookup;

import jakarta.persistence.Cacheable;
import jakarta.persistence.Column;
import jakarta.persistence.Entity;
import jakarta.persistence.Table;

import org.eclipse.emf.ecore.EClass;

@Entity
@Table(name="Title")
@Cacheable
public class Title extends DescriptionLookupEntity {

    /**
     * The default value of the '{@link #getDescriptionEN() <em>Description EN</em>}' attribute.
     * 
     * @see #getDescriptionEN()
     */
    protected static final String DESCRIPTION_EN_EDEFAULT = null;

	private String descriptionEN;

	/**
	 * The column is mapped nullable=false, so descriptionEN must be non-null before the entity is
	 * flushed, even though eUnset(4) resets it to null.
	 */
	@Column(nullable=false)
	public String getDescriptionEN() {
		return descriptionEN;
	}


	public void setDescriptionEN(final String descriptionEN) {
		this.descriptionEN = descriptionEN;
	}
	
    /**
     * Only ID 4 is handled here; lower IDs and any others are delegated to
     * DescriptionLookupEntity.
     */
    @Override
    public Object eGet(int featureID, boolean resolve, boolean coreType) {
        switch (featureID) {
            case 4:
                return getDescriptionEN();
        }
        return super.eGet(featureID, resolve, coreType);
    }

    @Override
    public void eSet(int featureID, Object newValue) {
        switch (featureID) {
            case 4:
                setDescriptionEN((String)newValue);
                return;
        }
        super.eSet(featureID, newValue);
    }

    @Override
    public void eUnset(int featureID) {
        switch (featureID) {
            case 4:
                setDescriptionEN(DESCRIPTION_EN_EDEFAULT);
                return;
        }
        super.eUnset(featureID);
    }

    /**
     * The default is null, so this is true exactly when descriptionEN is non-null:
     * setDescriptionEN("X") makes it true, and eUnset(4) makes it false.
     */
    @Override
    public boolean eIsSet(int featureID) {
        switch (featureID) {
            case 4:
                return DESCRIPTION_EN_EDEFAULT == null ? descriptionEN != null : !DESCRIPTION_EN_EDEFAULT.equals(descriptionEN);
        }
        return super.eIsSet(featureID);
    }
	
    /**
     * Unless this is a proxy, appends " (descriptionEN: ...)" after the superclass text.
     */
    @Override
    public String toString() {
        if (eIsProxy()) return super.toString();

        final StringBuilder result = new StringBuilder(super.toString());
        result.append(" (descriptionEN: "); //$NON-NLS-1$
        result.append(descriptionEN);
        result.append(')');
        return result.toString();
    }

    @Override
    protected EClass eStaticClass() {
        return LookupPackage.eINSTANCE.getTitle();
    }
}
