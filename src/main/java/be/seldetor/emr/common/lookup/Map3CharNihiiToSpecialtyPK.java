/*
 * Holds the two-part key of a mapping row: a last3charNihii string, mapped as a non-null column of
 * length 3, and a non-null long specialtyId. The class is embeddable so the mapping entity can
 * store it inline. It also implements the EMF reflective feature protocol, with ID 0 for the
 * string and ID 1 for the id. The defaults, null and 0, drive both eUnset and eIsSet.
 */
package be.seldetor.emr.common.lookup;

import jakarta.persistence.Cacheable;
import jakarta.persistence.Column;
import jakarta.persistence.Embeddable;
import jakarta.persistence.IdClass;

import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.impl.EObjectImpl;

@Embeddable
@IdClass(Map3CharNihiiToSpecialtyPK.class)
@Cacheable
public class Map3CharNihiiToSpecialtyPK extends EObjectImpl {

	/**
	 * Leaves last3charNihii null and specialtyId 0, the same state that eUnset produces. JPA needs
	 * this no-argument constructor to instantiate the embeddable.
	 */
	public Map3CharNihiiToSpecialtyPK() {
	}

	/**
	 * Sets both key parts at once. No length or null check is made here; the length 3 and non-null
	 * rules exist only on the column mappings.
	 */
	public Map3CharNihiiToSpecialtyPK(final String last3charNihii, final long specialtyId) {
		this.last3charNihii = last3charNihii;
		this.specialtyId = specialtyId;
	}

	/**
     * The default value of the '{@link #getLast3charNihii() <em>Last3char Nihii</em>}' attribute.
     * @see #getLast3charNihii()
     */
    protected static final String LAST3CHAR_NIHII_EDEFAULT = null;

    /**
     * The cached value of the '{@link #getLast3charNihii() <em>Last3char Nihii</em>}' attribute.
     * @see #getLast3charNihii()
     */
    private String last3charNihii;

    /**
     * The default value of the '{@link #getSpecialtyId() <em>Specialty Id</em>}' attribute.
     * @see #getSpecialtyId()
     */
    protected static final long SPECIALTY_ID_EDEFAULT = 0L;

    /**
     * The cached value of the '{@link #getSpecialtyId() <em>Specialty Id</em>}' attribute.
     * @see #getSpecialtyId()
     */
    private long specialtyId;

    @Column(name = "LAST3CHAR_NIHII", nullable = false, length = 3)
    public String getLast3charNihii() {
        return last3charNihii;
    }

    public void setLast3charNihii(final String last3charNihii) {
        this.last3charNihii = last3charNihii;
    }

    @Column(name = "SPECIALTY_ID", nullable = false)
    public long getSpecialtyId() {
        return specialtyId;
    }

    public void setSpecialtyId(final long specialtyId) {
        this.specialtyId = specialtyId;
    }

    @Override
    public Object eGet(int featureID, boolean resolve, boolean coreType) {
        switch (featureID) {
            case 0:
                return getLast3charNihii();
            case 1:
                // The primitive long is autoboxed to Long for the Object return.
                return getSpecialtyId();
        }
        return super.eGet(featureID, resolve, coreType);
    }

    @Override
    public void eSet(int featureID, Object newValue) {
        switch (featureID) {
            case 0:
                setLast3charNihii((String) newValue);
                return;
            case 1:
                // The value is cast to Long and then unboxed. A null value throws
                // NullPointerException, and an Integer throws ClassCastException.
                setSpecialtyId((Long) newValue);
                return;
        }
        super.eSet(featureID, newValue);
    }

    @Override
    public void eUnset(int featureID) {
        switch (featureID) {
            case 0:
                setLast3charNihii(LAST3CHAR_NIHII_EDEFAULT);
                return;
            case 1:
                setSpecialtyId(SPECIALTY_ID_EDEFAULT);
                return;
        }
        super.eUnset(featureID);
    }

    @Override
    public boolean eIsSet(int featureID) {
        switch (featureID) {
            case 0:
                return LAST3CHAR_NIHII_EDEFAULT == null ? last3charNihii != null : !LAST3CHAR_NIHII_EDEFAULT.equals(last3charNihii);
            case 1:
                // Because the default is 0, an id of 0 reads as not set. For example, after new
                // Map3CharNihiiToSpecialtyPK("123", 0), eIsSet(1) returns false even though the id
                // was passed explicitly.
                return specialtyId != SPECIALTY_ID_EDEFAULT;
        }
        return super.eIsSet(featureID);
    }

    @Override
    public String toString() {
        if (eIsProxy()) return super.toString();

        // Produces, for example, " (last3charNihii: 123, specialtyId: 42)" after the superclass
        // text.
        StringBuilder result = new StringBuilder(super.toString());
        result.append(" (last3charNihii: ");
        result.append(last3charNihii);
        result.append(", specialtyId: ");
        result.append(specialtyId);
        result.append(')');
        return result.toString();
    }

    /**
     * Binds this class to its EClass in LookupPackage.
     */
    @Override
    protected EClass eStaticClass() {
        return LookupPackage.eINSTANCE.getMap3CharNihiiToSpecialtyPK();
    }

}
