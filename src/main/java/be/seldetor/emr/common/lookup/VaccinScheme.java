/*
 * Maps a cacheable JPA entity on table VaccinGroups_VaccinScheme that ties an mppCv value to a
 * VaccinDiseaseScheme. The EMF reflective methods map feature ID 1 to the scheme reference and 2
 * to mppCv, and delegate other IDs to LookupEntity.
 */
package be.seldetor.emr.common.lookup;

import jakarta.persistence.Cacheable;
import jakarta.persistence.Column;
import jakarta.persistence.Entity;
import jakarta.persistence.JoinColumn;
import jakarta.persistence.ManyToOne;
import jakarta.persistence.Table;

import org.eclipse.emf.ecore.EClass;

@Entity
@Table(name = "VaccinGroups_VaccinScheme")
@Cacheable
public class VaccinScheme extends LookupEntity {

    private VaccinDiseaseScheme vaccinDiseaseScheme;

    /**
     * With a null default, eIsSet(2) is true for any non-null mppCv, and eUnset(2) writes null
     * back.
     */
    protected static final String MPP_CV_EDEFAULT = null;

    private String                mppCv    = MPP_CV_EDEFAULT;

    /**
     * vaccindiseasescheme_fk has insertable and updatable set to false, so JPA does not write it
     * through this property and the setter changes only the in-memory reference.
     */
    @ManyToOne
    @JoinColumn(name = "vaccindiseasescheme_fk", nullable = false, updatable = false, insertable = false)
    public VaccinDiseaseScheme getVaccinDiseaseScheme() {
        return this.vaccinDiseaseScheme;
    }

    public void setVaccinDiseaseScheme(final VaccinDiseaseScheme newVaccinDiseaseScheme) {
        this.vaccinDiseaseScheme = newVaccinDiseaseScheme;
    }

    /**
     * Returns the same field as the getter; eGet uses it when resolve is false.
     */
    public VaccinDiseaseScheme basicGetVaccinDiseaseScheme() {
        return this.vaccinDiseaseScheme;
    }

    /**
     * The column holds at most 8 characters; nothing in this class checks the length before
     * storing.
     */
    @Column(length = 8)
    public String getMppCv() {
        return this.mppCv;
    }

    public void setMppCv(String newMppCv) {
        this.mppCv = newMppCv;
    }

    @Override
    public Object eGet(int featureID, boolean resolve, boolean coreType) {
        switch (featureID) {
        case 1:
            if (resolve)
                return getVaccinDiseaseScheme();
            return basicGetVaccinDiseaseScheme();
        case 2:
            return getMppCv();
        }
        return super.eGet(featureID, resolve, coreType);
    }

    @Override
    public void eSet(int featureID, Object newValue) {
        switch (featureID) {
        case 1:
            setVaccinDiseaseScheme((VaccinDiseaseScheme) newValue);
            return;
        case 2:
            setMppCv((String) newValue);
            return;
        }
        super.eSet(featureID, newValue);
    }

    @Override
    public void eUnset(int featureID) {
        switch (featureID) {
        case 1:
            // Clearing the link leaves eIsSet(1) false.
            setVaccinDiseaseScheme((VaccinDiseaseScheme) null);
            return;
        case 2:
            setMppCv(MPP_CV_EDEFAULT);
            return;
        }
        super.eUnset(featureID);
    }

    @Override
    public boolean eIsSet(int featureID) {
        switch (featureID) {
        case 1:
            return this.vaccinDiseaseScheme != null;
        case 2:
            return MPP_CV_EDEFAULT == null ? this.mppCv != null : !MPP_CV_EDEFAULT.equals(this.mppCv);
        }
        return super.eIsSet(featureID);
    }

    @Override
    public String toString() {
        if (eIsProxy()) {
            return super.toString();
        }

        StringBuilder result = new StringBuilder(super.toString());
        // Prints only mppCv after the inherited text, for example " (mppCv: abc)", without the
        // scheme.
        result.append(" (mppCv: ");
        result.append(this.mppCv);
        result.append(')');
        return result.toString();
    }

    @Override
    protected EClass eStaticClass() {
        return LookupPackage.eINSTANCE.getVaccinScheme();
    }

}
