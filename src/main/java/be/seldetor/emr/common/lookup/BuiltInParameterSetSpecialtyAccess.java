/*
 * Defines a cached JPA entity that links one built-in parameter set to a specialty ID, stored in
 * its own table. The set is held as a possibly proxied reference, which getParameterSet resolves
 * on first access while basicGetParameterSet returns it as stored. The reflective methods map
 * feature 1 to the set and feature 2 to the specialty ID and pass any other ID to the superclass.
 */
package be.seldetor.emr.common.lookup;

import jakarta.persistence.Cacheable;
import jakarta.persistence.Column;
import jakarta.persistence.Entity;
import jakarta.persistence.JoinColumn;
import jakarta.persistence.OneToOne;
import jakarta.persistence.Table;

import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.InternalEObject;

@Entity
@Table(name = "BUILT_IN_PARAMETER_SET_SPECIALTY_ACCESS")
@Cacheable
public class BuiltInParameterSetSpecialtyAccess extends LookupEntity {
    /**
     * Filled through the PARAMETERSET_ID join column; it can hold an unresolved proxy until
     * getParameterSet resolves it.
     */
    protected BuiltInParameterSet parameterSet;
    /**
     * The primitive field cannot be null, so 0 marks a specialty that has not been set.
     */
    protected static final long SPECIALTY_ID_EDEFAULT = 0L;
    protected long specialtyId = SPECIALTY_ID_EDEFAULT;

    /**
     * When the stored reference is a proxy, it is replaced by the resolved object, so later calls
     * return that object without resolving again.
     */
    @OneToOne
    @JoinColumn(name = "PARAMETERSET_ID")
    public BuiltInParameterSet getParameterSet() {
        if (parameterSet != null && parameterSet.eIsProxy()) {
            InternalEObject oldParameterSet = parameterSet;
            parameterSet = (BuiltInParameterSet) eResolveProxy(oldParameterSet);
            if (parameterSet != oldParameterSet) {
            }
        }
        return parameterSet;
    }

    public void setParameterSet(BuiltInParameterSet newParameterSet) {
        this.parameterSet = newParameterSet;
    }

    /**
     * Returns the reference without resolving it, which may be a proxy.
     */
    public BuiltInParameterSet basicGetParameterSet() {
        return parameterSet;
    }

    @Column(name = "SPECIALTY_ID")
    public long getSpecialtyId() {
        return specialtyId;
    }

    public void setSpecialtyId(long newSpecialtyId) {
        this.specialtyId = newSpecialtyId;
    }

    /**
     * For feature 1 the resolve flag decides whether a proxy is resolved first.
     */
    @Override
    public Object eGet(int featureID, boolean resolve, boolean coreType) {
        switch (featureID) {
            case 1:
                if (resolve) {
                    return getParameterSet();
                }
                return basicGetParameterSet();
            case 2:
                return getSpecialtyId();
        }
        return super.eGet(featureID, resolve, coreType);
    }

    /**
     * Feature 2 casts to Long and unboxes the value, so a null value throws NullPointerException.
     */
    @Override
    public void eSet(int featureID, Object newValue) {
        switch (featureID) {
            case 1:
                setParameterSet((BuiltInParameterSet) newValue);
                return;
            case 2:
                setSpecialtyId((Long) newValue);
                return;
        }
        super.eSet(featureID, newValue);
    }

    @Override
    public void eUnset(int featureID) {
        switch (featureID) {
            case 1:
                setParameterSet((BuiltInParameterSet) null);
                return;
            case 2:
                setSpecialtyId(SPECIALTY_ID_EDEFAULT);
                return;
        }
        super.eUnset(featureID);
    }

    /**
     * A specialty ID of 0 reports as unset, because it equals the default.
     */
    @Override
    public boolean eIsSet(int featureID) {
        switch (featureID) {
            case 1:
                return parameterSet != null;
            case 2:
                return specialtyId != SPECIALTY_ID_EDEFAULT;
        }
        return super.eIsSet(featureID);
    }

    /**
     * Shows only the specialty ID; the parameter set is left out, so printing never resolves a
     * proxy.
     */
    @Override
    public String toString() {
        if (eIsProxy()) {
            return super.toString();
        }

        StringBuilder result = new StringBuilder(super.toString());
        result.append(" (specialtyId: ");
        result.append(specialtyId);
        result.append(')');
        return result.toString();
    }

    @Override
    protected EClass eStaticClass() {
        return LookupPackage.eINSTANCE.getBuiltInParameterSetSpecialtyAccess();
    }

}
