/*
 * Maps a cacheable JPA entity on table VaccinGroups_VaccinDisease that holds a name in Dutch,
 * French and English, a sort order, and the VaccinDiseaseScheme rows that point back to it through
 * their vaccinDisease property. The getters and setters hold the state. The EMF reflective methods
 * eGet, eSet, eUnset and eIsSet route feature IDs 1 to 5 onto those same accessors and hand any
 * other ID to LookupEntity. getDisease picks one of the three names for a Language.
 */
package be.seldetor.emr.common.lookup;

import be.seldetor.emr.common.enums.Language;

import jakarta.persistence.Cacheable;
import jakarta.persistence.Column;
import jakarta.persistence.Entity;
import jakarta.persistence.FetchType;
import jakarta.persistence.OneToMany;
import jakarta.persistence.Table;

import java.util.Collection;
import java.util.HashSet;
import java.util.Set;

import org.eclipse.emf.ecore.EClass;

@Entity
@Table(name = "VaccinGroups_VaccinDisease")
@Cacheable
public class VaccinDisease extends LookupEntity {

    /**
     * All four defaults are null, so eIsSet treats any non-null value as set and eUnset writes
     * null back. The non-null column rules on the getters are not checked here.
     */
    protected static final String DISEASE_NL_EDEFAULT = null;
    private String               diseaseNL    = DISEASE_NL_EDEFAULT;

    protected static final String DISEASE_FR_EDEFAULT = null;
    private String                diseaseFR    = DISEASE_FR_EDEFAULT;

    protected static final String DISEASE_EN_EDEFAULT = null;
    private String                diseaseEN    = DISEASE_EN_EDEFAULT;

    protected static final Integer ORDER_ID_EDEFAULT = null;
    private Integer                orderId     = ORDER_ID_EDEFAULT;

    private Set<VaccinDiseaseScheme> vaccinDiseaseSchemes;

    @Column(nullable = false, length = 20)
    public String getDiseaseNL() {
        return this.diseaseNL;
    }

    public void setDiseaseNL(String newDisease) {
        this.diseaseNL = newDisease;
    }

    @Column(nullable = false, length = 20)
    public String getDiseaseFR() {
        return this.diseaseFR;
    }

    public void setDiseaseFR(String newDisease) {
        this.diseaseFR = newDisease;
    }

    @Column(nullable = false, length = 20)
    public String getDiseaseEN() {
        return this.diseaseEN;
    }

    public void setDiseaseEN(String newDisease) {
        this.diseaseEN = newDisease;
    }

    @Column(nullable = false)
    public Integer getOrderId() {
        return this.orderId;
    }

    public void setOrderId(Integer newOrderId) {
        this.orderId = newOrderId;
    }
    
    /**
     * Fetched eagerly, so loading a disease also loads all its schemes. The lazy creation below
     * means callers never get null, and eSet and eUnset fill and clear that same instance.
     */
    @OneToMany(mappedBy = "vaccinDisease", fetch = FetchType.EAGER)
    public Set<VaccinDiseaseScheme> getVaccinDiseaseSchemes() {
        if (this.vaccinDiseaseSchemes == null) {
            this.vaccinDiseaseSchemes = new HashSet<VaccinDiseaseScheme>();
        }
        return this.vaccinDiseaseSchemes; 
    }

    /**
     * Stores the argument as given; a null is replaced by a fresh empty set on the next getter
     * call.
     */
    public void setVaccinDiseaseSchemes(final Set<VaccinDiseaseScheme> vaccinDiseaseSchemes) {
        this.vaccinDiseaseSchemes = vaccinDiseaseSchemes;
    }

    /**
     * Feature ID 1 is diseaseNL and 5 is the scheme set. resolve and coreType matter only for
     * other IDs, which go to the superclass.
     */
    @Override
    public Object eGet(int featureID, boolean resolve, boolean coreType) {
        switch (featureID) {
        case 1:
            return getDiseaseNL();
        case 2:
            return getDiseaseFR();
        case 3:
            return getDiseaseEN();
        case 4:
            return getOrderId();
        case 5:
            return getVaccinDiseaseSchemes();
        }
        return super.eGet(featureID, resolve, coreType);
    }

    @SuppressWarnings("unchecked")
    @Override
    public void eSet(int featureID, Object newValue) {
        switch (featureID) {
        case 1:
            setDiseaseNL((String) newValue);
            return;
        case 2:
            setDiseaseFR((String) newValue);
            return;
        case 3:
            setDiseaseEN((String) newValue);
            return;
        case 4:
            setOrderId((Integer) newValue);
            return;
        case 5:
            // Refills the existing set in place instead of swapping it. A null newValue makes
            // addAll throw NullPointerException after the clear, which leaves the set empty.
            getVaccinDiseaseSchemes().clear();
            getVaccinDiseaseSchemes().addAll((Collection<? extends VaccinDiseaseScheme>) newValue);
            return;
        }
        super.eSet(featureID, newValue);
    }

    @Override
    public void eUnset(int featureID) {
        switch (featureID) {
        case 1:
            setDiseaseNL(DISEASE_NL_EDEFAULT);
            return;
        case 2:
            setDiseaseFR(DISEASE_FR_EDEFAULT);
            return;
        case 3:
            setDiseaseEN(DISEASE_EN_EDEFAULT);
            return;
        case 4:
            setOrderId(ORDER_ID_EDEFAULT);
            return;
        case 5:
            // Clears rather than nulls the set. eIsSet counts an empty set as unset, so eIsSet(5)
            // is false afterwards.
            getVaccinDiseaseSchemes().clear();
            return;
       }
        super.eUnset(featureID);
    }

    @Override
    public boolean eIsSet(int featureID) {
        switch (featureID) {
        case 1:
            // For example, diseaseNL "x" gives true and null gives false; the equals branch runs
            // only if the default is non-null.
            return DISEASE_NL_EDEFAULT == null ? this.diseaseNL != null : !DISEASE_NL_EDEFAULT.equals(this.diseaseNL);
        case 2:
            return DISEASE_FR_EDEFAULT == null ? this.diseaseFR != null : !DISEASE_FR_EDEFAULT.equals(this.diseaseFR);
        case 3:
            return DISEASE_EN_EDEFAULT == null ? this.diseaseEN != null : !DISEASE_EN_EDEFAULT.equals(this.diseaseEN);
        case 4:
            return ORDER_ID_EDEFAULT == null ? this.orderId != null : !ORDER_ID_EDEFAULT.equals(this.orderId);
        case 5:
            return this.vaccinDiseaseSchemes != null && !this.vaccinDiseaseSchemes.isEmpty();
        }
        return super.eIsSet(featureID);
    }

    @Override
    public String toString() {
        // A proxy returns only the inherited text. Otherwise the result ends in " (diseaseNL: a,
        // diseaseFR: b, diseaseEN: c, orderId: 2)", without the schemes.
        if (eIsProxy()) {
            return super.toString();
        }

        StringBuilder result = new StringBuilder(super.toString());
        result.append(" (diseaseNL: ");
        result.append(this.diseaseNL);
        result.append(", diseaseFR: ");
        result.append(this.diseaseFR);
        result.append(", diseaseEN: ");
        result.append(this.diseaseEN);
        result.append(", orderId: ");
        result.append(this.orderId);
        result.append(')');
        return result.toString();
    }
    
    /**
     * Language.FR gives the French name, NL the Dutch and EN the English. A null language makes
     * the switch throw NullPointerException, and any other constant reaches
     * IllegalArgumentException.
     */
    public String getDisease(Language userLanguage) {
        switch (userLanguage) {
        case FR:
            return getDiseaseFR();
        case NL:
            return getDiseaseNL();
        case EN:
            return getDiseaseEN();
        }
        throw new IllegalArgumentException();
    }

    @Override
    protected EClass eStaticClass() {
        return LookupPackage.eINSTANCE.getVaccinDisease();
    }

}
