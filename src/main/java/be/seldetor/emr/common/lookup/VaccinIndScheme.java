/*
 * Maps a cacheable JPA entity on table VaccinGroups_VaccinIndScheme that attaches an indication
 * code to a VaccinDiseaseScheme. These rows form the elements of that scheme's vaccinIndSchemes
 * set. The EMF reflective methods map feature ID 1 to the scheme reference and 2 to the code, and
 * pass any other ID to LookupEntity.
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
@Table(name = "VaccinGroups_VaccinIndScheme")
@Cacheable
public class VaccinIndScheme extends LookupEntity {

    private VaccinDiseaseScheme vaccinDiseaseScheme;

    protected static final String INDICATION_CODE_EDEFAULT = null;
    private String                indicationCode    = INDICATION_CODE_EDEFAULT;

    /**
     * The foreign key vaccindiseasescheme_fk is excluded from inserts and updates, so JPA does not
     * write a reference changed through the setter.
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
     * Same field as the getter. eGet picks it when resolve is false, with identical results here.
     */
    public VaccinDiseaseScheme basicGetVaccinDiseaseScheme() {
        return this.vaccinDiseaseScheme;
    }

    @Column
    public String getIndicationCode() {
        return this.indicationCode;
    }

    public void setIndicationCode(String newIndicationCode) {
        this.indicationCode = newIndicationCode;
    }

    @Override
    public Object eGet(int featureID, boolean resolve, boolean coreType) {
        switch (featureID) {
        case 1:
            if (resolve)
                return getVaccinDiseaseScheme();
            return basicGetVaccinDiseaseScheme();
        case 2:
            return getIndicationCode();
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
            setIndicationCode((String) newValue);
            return;
        }
        super.eSet(featureID, newValue);
    }

    @Override
    public void eUnset(int featureID) {
        switch (featureID) {
        case 1:
            // Clears only the in-memory link; eIsSet(1) then reports false.
            setVaccinDiseaseScheme((VaccinDiseaseScheme) null);
            return;
        case 2:
            setIndicationCode(INDICATION_CODE_EDEFAULT);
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
            return INDICATION_CODE_EDEFAULT == null ? this.indicationCode != null : !INDICATION_CODE_EDEFAULT.equals(this.indicationCode);
        }
        return super.eIsSet(featureID);
    }

    @Override
    public String toString() {
        if (eIsProxy()) {
            return super.toString();
        }

        // Adds only the code, for example " (indicationCode: X)", and leaves out the parent
        // scheme.
        StringBuilder result = new StringBuilder(super.toString());
        result.append(" (indicationCode: ");
        result.append(this.indicationCode);
        result.append(')');
        return result.toString();
    }

    @Override
    protected EClass eStaticClass() {
        return LookupPackage.eINSTANCE.getVaccinIndScheme();
    }

}
