/*
 * Jakarta Persistence entity for the VaccinGroups_HyrToVaccinIndication table that pairs optional
 * hyr and hyrCV2 values with a many-to-one VaccinIndication. Plain getters and setters hold the
 * state. The EMF reflective methods map feature IDs 1 to 3 onto them and pass any other ID to
 * LookupEntity.
 */
package be.seldetor.emr.common.lookup;

import jakarta.persistence.Cacheable;
import jakarta.persistence.CascadeType;
import jakarta.persistence.Column;
import jakarta.persistence.Entity;
import jakarta.persistence.JoinColumn;
import jakarta.persistence.ManyToOne;
import jakarta.persistence.Table;

import org.eclipse.emf.ecore.EClass;

@Entity
@Table(name = "VaccinGroups_HyrToVaccinIndication")
@Cacheable
public class HyrToVaccinIndication extends LookupEntity {

    protected static final String HYR_EDEFAULT = null;
    private String hyr;
    protected static final String HYR_CV2_EDEFAULT = null;
    private String hyrCV2;
    /**
     * This class's toString does not print this reference, so printing a row does not read the
     * linked indication.
     */
    private VaccinIndication vaccinIndication;

    @Column(nullable = true)
    public String getHyr() {
        return hyr;
    }

    public void setHyr(String hyr) {
        this.hyr = hyr;
    }

    @Column(nullable = true)
    public String getHyrCV2() {
        return hyrCV2;
    }

    public void setHyrCV2(String newHyrCV2) {
        hyrCV2 = newHyrCV2;
    }

    /**
     * Persist, merge, refresh and detach on this row apply to the referenced VaccinIndication as
     * well, but remove does not; the foreign key is held in column vaccinindication_fk.
     */
    @ManyToOne(cascade = {CascadeType.PERSIST, CascadeType.MERGE, CascadeType.REFRESH, CascadeType.DETACH})
    @JoinColumn(name = "vaccinindication_fk")
    public VaccinIndication getVaccinIndication() {
        return vaccinIndication;
    }

    public void setVaccinIndication(VaccinIndication vaccinIndication) {
        this.vaccinIndication = vaccinIndication;
    }

    /**
     * Returns the field directly with no proxy resolution. Because getVaccinIndication returns the
     * same field, eGet yields the same object whether resolve is true or false.
     */
    public VaccinIndication basicGetVaccinIndication() {
        return vaccinIndication;
    }

    @Override
    public Object eGet(int featureID, boolean resolve, boolean coreType) {
        switch (featureID) {
            case 1:
                return getHyr();
            case 2:
                return getHyrCV2();
            case 3:
                if (resolve) return getVaccinIndication();
                return basicGetVaccinIndication();
        }
        return super.eGet(featureID, resolve, coreType);
    }

    @Override
    public void eSet(int featureID, Object newValue) {
        switch (featureID) {
            case 1:
                setHyr((String)newValue);
                return;
            case 2:
                setHyrCV2((String)newValue);
                return;
            case 3:
                setVaccinIndication((VaccinIndication)newValue);
                return;
        }
        super.eSet(featureID, newValue);
    }

    /**
     * ID 3 clears the reference to null, which eIsSet then reports as unset.
     */
    @Override
    public void eUnset(int featureID) {
        switch (featureID) {
            case 1:
                setHyr(HYR_EDEFAULT);
                return;
            case 2:
                setHyrCV2(HYR_CV2_EDEFAULT);
                return;
            case 3:
                setVaccinIndication((VaccinIndication)null);
                return;
        }
        super.eUnset(featureID);
    }

    /**
     * The String features count as set when they are non-null, because their defaults are null;
     * the reference counts as set when it is non-null.
     */
    @Override
    public boolean eIsSet(int featureID) {
        switch (featureID) {
            case 1:
                return HYR_EDEFAULT == null ? hyr != null : !HYR_EDEFAULT.equals(hyr);
            case 2:
                return HYR_CV2_EDEFAULT == null ? hyrCV2 != null : !HYR_CV2_EDEFAULT.equals(hyrCV2);
            case 3:
                return vaccinIndication != null;
        }
        return super.eIsSet(featureID);
    }

    @Override
    public String toString() {
        if (eIsProxy()) return super.toString();

        StringBuilder result = new StringBuilder(super.toString());
        result.append(" (hyr: ");
        result.append(hyr);
        result.append(", hyrCV2: ");
        result.append(hyrCV2);
        result.append(')');
        return result.toString();
    }

    @Override
    protected EClass eStaticClass() {
        return LookupPackage.eINSTANCE.getHyrToVaccinIndication();
    }
}
