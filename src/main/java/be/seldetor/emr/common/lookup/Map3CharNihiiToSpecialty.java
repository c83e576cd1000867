/*
 * Persists one row of the map_3charnihii_to_specialty table. Its only own attribute is a composite
 * key object, Map3CharNihiiToSpecialtyPK, which pairs a last3charNihii string with a specialty id.
 * The key is reachable through plain accessors and through EMF feature ID 1. All other feature IDs
 * are passed to LookupEntity.
 */
package be.seldetor.emr.common.lookup;

import jakarta.persistence.AttributeOverride;
import jakarta.persistence.AttributeOverrides;
import jakarta.persistence.Cacheable;
import jakarta.persistence.Column;
import jakarta.persistence.Entity;
import jakarta.persistence.Table;

import org.eclipse.emf.ecore.EClass;

@Entity
@Cacheable
@Table(name = "map_3charnihii_to_specialty")
public class Map3CharNihiiToSpecialty extends LookupEntity {
    /**
     * Column overrides for the two attributes of the embedded key. Both columns are non-null, and
     * the first is limited to length 3.
     */
    @AttributeOverrides({
        @AttributeOverride(
            name = "LAST3CHAR_NIHII",
            column = @Column(name = "LAST3CHAR_NIHII", nullable = false, length = 3)),

        @AttributeOverride(name = "SPECIALTY_ID", column = @Column(name = "SPECIALTY_ID", nullable = false))
    })
    private Map3CharNihiiToSpecialtyPK map3CharNihiiToSpecialtyPK;

    public Map3CharNihiiToSpecialtyPK getMap3CharNihiiToSpecialtyPK() {
        return map3CharNihiiToSpecialtyPK;
    }

    public void setMap3CharNihiiToSpecialtyPK(Map3CharNihiiToSpecialtyPK map3CharNihiiToSpecialtyPK) {
        this.map3CharNihiiToSpecialtyPK = map3CharNihiiToSpecialtyPK;
    }

    /**
     * Returns the same field as the getter; no proxy resolution takes place.
     */
    public Map3CharNihiiToSpecialtyPK basicGetMap3CharNihiiToSpecialtyPK() {
        return map3CharNihiiToSpecialtyPK;
    }

    /**
     * Feature 1 is the key. resolve chooses between the getter and basicGet, but both return the
     * same field, so the result is identical either way.
     */
    @Override
    public Object eGet(int featureID, boolean resolve, boolean coreType) {
        switch (featureID) {
            case 1:
                if (resolve) return getMap3CharNihiiToSpecialtyPK();
                return basicGetMap3CharNihiiToSpecialtyPK();
        }
        return super.eGet(featureID, resolve, coreType);
    }

    @Override
    public void eSet(int featureID, Object newValue) {
        switch (featureID) {
            case 1:
                setMap3CharNihiiToSpecialtyPK((Map3CharNihiiToSpecialtyPK) newValue);
                return;
        }
        super.eSet(featureID, newValue);
    }

    /**
     * Clears the key to null, after which eIsSet(1) returns false.
     */
    @Override
    public void eUnset(int featureID) {
        switch (featureID) {
            case 1:
                setMap3CharNihiiToSpecialtyPK((Map3CharNihiiToSpecialtyPK) null);
                return;
        }
        super.eUnset(featureID);
    }

    @Override
    public boolean eIsSet(int featureID) {
        switch (featureID) {
            case 1:
                return map3CharNihiiToSpecialtyPK != null;
        }
        return super.eIsSet(featureID);
    }

    /**
     * Binds this class to its EClass in LookupPackage.
     */
    @Override
    protected EClass eStaticClass() {
        return LookupPackage.eINSTANCE.getMap3CharNihiiToSpecialty();
    }

}
