/*
 * Maps one row of the Medication_InsulineMedication table that holds a CNK code and a name. Both
 * fields are also reachable through EMF feature IDs 1 and 2, while all other IDs go to the
 * superclass. The entity is JPA-cacheable and can be bound as an XML root element.
 */
package be.seldetor.emr.common.lookup;

import jakarta.persistence.Cacheable;
import jakarta.persistence.Entity;
import jakarta.persistence.Table;
import jakarta.xml.bind.annotation.XmlRootElement;

import org.eclipse.emf.ecore.EClass;

@XmlRootElement
@Entity
@Table(name = "Medication_InsulineMedication")
@Cacheable
public class InsulineMedication extends LookupEntity {
    /**
     * Both defaults are null, so eUnset clears a field to null and eIsSet treats any non-null
     * value as set.
     */
    protected static final String CNK_CODE_EDEFAULT = null;
    protected String cnkCode = CNK_CODE_EDEFAULT;
    protected static final String NAME_EDEFAULT = null;
    protected String name = NAME_EDEFAULT;

    public String getCnkCode() {
        return cnkCode;
    }

    public void setCnkCode(String newCnkCode) {
        cnkCode = newCnkCode;
    }

    public String getName() {
        return name;
    }

    public void setName(String newName) {
        name = newName;
    }

    /**
     * Feature 1 returns the CNK code and 2 returns the name. Every other ID, whatever the resolve
     * and coreType flags, falls through to super.eGet.
     */
    @Override
    public Object eGet(int featureID, boolean resolve, boolean coreType) {
        switch (featureID) {
            case 1:
                return getCnkCode();
            case 2:
                return getName();
        }
        return super.eGet(featureID, resolve, coreType);
    }

    /**
     * A non-String value for ID 1 or 2 throws ClassCastException, while null clears the field.
     */
    @Override
    public void eSet(int featureID, Object newValue) {
        switch (featureID) {
            case 1:
                setCnkCode((String) newValue);
                return;
            case 2:
                setName((String) newValue);
                return;
        }
        super.eSet(featureID, newValue);
    }

    @Override
    public void eUnset(int featureID) {
        switch (featureID) {
            case 1:
                setCnkCode(CNK_CODE_EDEFAULT);
                return;
            case 2:
                setName(NAME_EDEFAULT);
                return;
        }
        super.eUnset(featureID);
    }

    /**
     * With null defaults, each check is just a non-null test, so even an empty string counts as
     * set.
     */
    @Override
    public boolean eIsSet(int featureID) {
        switch (featureID) {
            case 1:
                return CNK_CODE_EDEFAULT == null ? cnkCode != null : !CNK_CODE_EDEFAULT.equals(cnkCode);
            case 2:
                return NAME_EDEFAULT == null ? name != null : !NAME_EDEFAULT.equals(name);
        }
        return super.eIsSet(featureID);
    }

    /**
     * For a proxy only the superclass text is returned. Otherwise it appends, for example, "
     * (cnkCode: null, name: null)" to the superclass text for a fresh instance.
     */
    @Override
    public String toString() {
        if (eIsProxy()) return super.toString();

        StringBuilder result = new StringBuilder(super.toString());
        result.append(" (cnkCode: ");
        result.append(cnkCode);
        result.append(", name: ");
        result.append(name);
        result.append(')');
        return result.toString();
    }

    /**
     * Supplies the EMF metaclass from the LookupPackage singleton.
     */
    @Override
    protected EClass eStaticClass() {
        return LookupPackage.eINSTANCE.getInsulineMedication();
    }

}
