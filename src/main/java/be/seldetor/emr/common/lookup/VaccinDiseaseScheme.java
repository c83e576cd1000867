/*
 * Maps a cacheable JPA entity on table VaccinGroups_VaccinDiseaseScheme that links a row to a
 * VaccinDisease and holds an age in months and in years, a number, a BirthType, and the eagerly
 * loaded VaccinIndScheme rows that point back through vaccinDiseaseScheme. The vaccinDisease
 * reference is the other end of VaccinDisease's scheme set. The EMF reflective methods map feature
 * IDs 1 to 6 onto the accessors and pass other IDs to LookupEntity. Only the type feature has a
 * non-null default, CHILD.
 */
package be.seldetor.emr.common.lookup;

import be.seldetor.emr.common.enums.BirthType;

import jakarta.persistence.Cacheable;
import jakarta.persistence.Column;
import jakarta.persistence.Entity;
import jakarta.persistence.FetchType;
import jakarta.persistence.JoinColumn;
import jakarta.persistence.ManyToOne;
import jakarta.persistence.OneToMany;
import jakarta.persistence.Table;

import java.util.Collection;
import java.util.HashSet;
import java.util.Set;

import org.eclipse.emf.ecore.EClass;

@Entity
@Table(name = "VaccinGroups_VaccinDiseaseScheme")
@Cacheable
public class VaccinDiseaseScheme extends LookupEntity {

    private VaccinDisease vaccinDisease;

    /**
     * The three integer defaults are null, so eIsSet reports these fields as set whenever they
     * hold any value, including 0.
     */
    protected static final Integer AGE_IN_MONTHS_EDEFAULT = null;
    @Column(nullable = false)
    private Integer       ageInMonths;

    protected static final Integer AGE_IN_YEARS_EDEFAULT = null;
    @Column(nullable = false)
    private Integer       ageInYears;

    protected static final Integer NUMBER_EDEFAULT = null;
    @Column(nullable = false)
    private Integer       number;

    private Set<VaccinIndScheme> vaccinIndSchemes;

    /**
     * A new scheme starts as CHILD, and eIsSet and eUnset compare against and restore this value
     * rather than null.
     */
    protected static final BirthType TYPE_EDEFAULT = BirthType.CHILD;
    protected BirthType type = TYPE_EDEFAULT;

    /**
     * The join column vaccindisease_fk is mapped with insertable and updatable false, so JPA does
     * not write the foreign key through this property. setVaccinDisease changes only the in-memory
     * reference.
     */
    @ManyToOne
    @JoinColumn(name = "vaccindisease_fk", nullable = false, insertable = false, updatable = false)
    public VaccinDisease getVaccinDisease() {
        return this.vaccinDisease;
    }

    public void setVaccinDisease(final VaccinDisease newVaccinDisease) {
        this.vaccinDisease = newVaccinDisease;
    }

    /**
     * Returns the same field as getVaccinDisease. eGet uses it when resolve is false, and with no
     * resolution step here both paths give the same object.
     */
    public VaccinDisease basicGetVaccinDisease() {
        return this.vaccinDisease;
    }

    public Integer getAgeInMonths() {
        return ageInMonths;
    }

    public void setAgeInMonths(final Integer ageInMonths) {
        this.ageInMonths = ageInMonths;
    }

    public Integer getAgeInYears() {
        return ageInYears;
    }

    public void setAgeInYears(final Integer ageInYears) {
        this.ageInYears = ageInYears;
    }

    public Integer getNumber() {
        return number;
    }

    public void setNumber(final Integer number) {
        this.number = number;
    }

    /**
     * Fetched eagerly and created on demand, so the getter never returns null, even before
     * anything is loaded.
     */
    @OneToMany(mappedBy = "vaccinDiseaseScheme", fetch = FetchType.EAGER)
    public Set<VaccinIndScheme> getVaccinIndSchemes() {
        if (this.vaccinIndSchemes == null) {
            this.vaccinIndSchemes = new HashSet<VaccinIndScheme>();
        }
        return this.vaccinIndSchemes;
    }

    public void setVaccinIndSchemes(final Set<VaccinIndScheme> vaccinIndSchemes) {
        this.vaccinIndSchemes = vaccinIndSchemes;
    }

    public BirthType getType() {
        return this.type;
    }

    /** A null type falls back to the default. */
    public void setType(BirthType newType) {
        this.type = newType == null ? TYPE_EDEFAULT : newType;
    }


    @Override
    public Object eGet(int featureID, boolean resolve, boolean coreType) {
        switch (featureID) {
        case 1:
            if (resolve)
                return getVaccinDisease();
            return basicGetVaccinDisease();
        case 2:
            return getAgeInMonths();
        case 3:
            return getAgeInYears();
        case 4:
            return getNumber();
        case 5:
            return getVaccinIndSchemes();
        case 6:
            return getType();
        }
        return super.eGet(featureID, resolve, coreType);
    }

    @SuppressWarnings("unchecked")
    @Override
    public void eSet(int featureID, Object newValue) {
        switch (featureID) {
        case 1:
            setVaccinDisease((VaccinDisease) newValue);
            return;
        case 2:
            setAgeInMonths((Integer) newValue);
            return;
        case 3:
            setAgeInYears((Integer) newValue);
            return;
        case 4:
            setNumber((Integer) newValue);
            return;
        case 5:
            // Refills the existing set in place. A null newValue throws NullPointerException from
            // addAll after the set has been emptied.
            getVaccinIndSchemes().clear();
            getVaccinIndSchemes().addAll((Collection<? extends VaccinIndScheme>) newValue);
            return;
        case 6:
            // setType turns null into CHILD, so eSet(6, null) has the same effect as eUnset(6).
            setType((BirthType) newValue);
            return;
        }
        super.eSet(featureID, newValue);
    }

    @Override
    public void eUnset(int featureID) {
        switch (featureID) {
        case 1:
            // Clears only the in-memory link; eIsSet(1) then returns false.
            setVaccinDisease((VaccinDisease) null);
            return;
        case 2:
            setAgeInMonths(AGE_IN_MONTHS_EDEFAULT);
            return;
        case 3:
            setAgeInYears(AGE_IN_YEARS_EDEFAULT);
            return;
        case 4:
            setNumber(NUMBER_EDEFAULT);
            return;
        case 5:
            getVaccinIndSchemes().clear();
            return;
        case 6:
            setType(TYPE_EDEFAULT);
            return;
        }
        super.eUnset(featureID);
    }

    @Override
    public boolean eIsSet(int featureID) {
        switch (featureID) {
        case 1:
            return this.vaccinDisease != null;
        case 2:
            return AGE_IN_MONTHS_EDEFAULT == null ? this.ageInMonths != null : !AGE_IN_MONTHS_EDEFAULT.equals(this.ageInMonths);
        case 3:
            return AGE_IN_YEARS_EDEFAULT == null ? this.ageInYears != null : !AGE_IN_YEARS_EDEFAULT.equals(this.ageInYears);
        case 4:
            return NUMBER_EDEFAULT == null ? this.number != null : !NUMBER_EDEFAULT.equals(this.number);
        case 5:
            // A null set and an empty set both count as unset, which matches eUnset clearing
            // rather than nulling.
            return this.vaccinIndSchemes != null && !vaccinIndSchemes.isEmpty();
        case 6:
            // Identity comparison is enough for an enum constant. Because setType(null) stores
            // CHILD, that also leaves this false.
            return this.type != TYPE_EDEFAULT;
        }
        return super.eIsSet(featureID);
    }

    @Override
    public String toString() {
        if (eIsProxy()) {
            return super.toString();
        }

        // Prints the age fields, number and type but not the linked disease or indication schemes,
        // for example " (ageInMonths: 2, ageInYears: 0, number: 1, type: CHILD)" after the
        // inherited text.
        StringBuilder result = new StringBuilder(super.toString());
        result.append(" (ageInMonths: ");
        result.append(this.ageInMonths);
        result.append(", ageInYears: ");
        result.append(this.ageInYears);
        result.append(", number: ");
        result.append(this.number);
        result.append(", type: ");
        result.append(this.type);
        result.append(')');
        return result.toString();
    }

    @Override
    protected EClass eStaticClass() {
        return LookupPackage.eINSTANCE.getVaccinDiseaseScheme();
    }

}
