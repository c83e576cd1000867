/*
 * Maps a cacheable JPA entity on table VaccinGroups_VaccinIndication, built on
 * DescriptionLookupEntity. It adds an owned set of HyrToVaccinIndication links that point back
 * through their vaccinIndication property. Feature ID 4 of the EMF reflective methods maps to that
 * set, and all other IDs go to the superclass.
 */
package be.seldetor.emr.common.lookup;

import be.seldetor.emr.common.enums.Language;

import jakarta.persistence.Cacheable;
import jakarta.persistence.CascadeType;
import jakarta.persistence.Entity;
import jakarta.persistence.FetchType;
import jakarta.persistence.OneToMany;
import jakarta.persistence.Table;
import jakarta.persistence.Transient;

import java.util.Collection;
import java.util.HashSet;
import java.util.Set;

import org.eclipse.emf.ecore.EClass;

@Entity
@Table(name = "VaccinGroups_VaccinIndication")
@Cacheable
public class VaccinIndication extends DescriptionLookupEntity {

    /**
     * Created at construction. The getter returns the field as is, so a null passed to the setter
     * comes back as null.
     */
    private Set<HyrToVaccinIndication> hyrToVaccinIndication = new HashSet<HyrToVaccinIndication>();

    /**
     * Cascade ALL with orphan removal ties the links to this indication: persisting or removing it
     * carries over to them, and a link taken out of the set is deleted.
     */
    @OneToMany(mappedBy = "vaccinIndication", fetch = FetchType.LAZY, cascade = CascadeType.ALL, orphanRemoval = true)
    public Set<HyrToVaccinIndication> getHyrToVaccinIndication() {
        return this.hyrToVaccinIndication;
    }

    public void setHyrToVaccinIndication(final Set<HyrToVaccinIndication> hyrToVaccinIndication) {
        this.hyrToVaccinIndication = hyrToVaccinIndication;
    }

    @Override
    public Object eGet(int featureID, boolean resolve, boolean coreType) {
        switch (featureID) {
        case 4:
            return getHyrToVaccinIndication();
        }
        return super.eGet(featureID, resolve, coreType);
    }

    @SuppressWarnings("unchecked")
    @Override
    public void eSet(int featureID, Object newValue) {
        switch (featureID) {
        case 4:
            // Clearing before adding means links absent from newValue leave the set and become
            // orphans for removal.
            getHyrToVaccinIndication().clear();
            getHyrToVaccinIndication().addAll((Collection<? extends HyrToVaccinIndication>) newValue);
            return;
        }
        super.eSet(featureID, newValue);
    }

    @Override
    public void eUnset(int featureID) {
        switch (featureID) {
        case 4:
            getHyrToVaccinIndication().clear();
            return;
        }
        super.eUnset(featureID);
    }

    @Override
    public boolean eIsSet(int featureID) {
        switch (featureID) {
        case 4:
            return this.hyrToVaccinIndication != null && !hyrToVaccinIndication.isEmpty();
        }
        return super.eIsSet(featureID);
    }

    /** French for FR, Dutch for every other language. */
    @Transient
    @Override
    public String getDescription(final Language language) {
        // For example, Language.EN and a null language both get the Dutch text, since the == test
        // does not throw on null.
        if (language == Language.FR) {
            return getDescriptionFR();
        } else {
            return getDescriptionNL();
        }
    }

    @Override
    protected EClass eStaticClass() {
        return LookupPackage.eINSTANCE.getVaccinIndication();
    }

}
