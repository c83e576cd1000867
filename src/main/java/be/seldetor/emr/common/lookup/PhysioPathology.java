/*
 * Persists a PhysioPathology lookup row. On top of the inherited descriptions it adds Dutch and
 * French extra info, a three-state outdated flag and the CarePlanActivity entities linked to it.
 * The reflective methods claim feature IDs 4 to 7 and pass others to DescriptionLookupEntity. For
 * the activity list, eSet and eUnset work on the existing list in place instead of replacing it.
 * getExtraInfo picks the extra info by language. eStaticClass ties instances to the
 * PhysioPathology EClass in LookupPackage.
 */
package be.seldetor.emr.common.lookup;

import be.seldetor.emr.common.enums.Language;

import jakarta.persistence.Cacheable;
import jakarta.persistence.CascadeType;
import jakarta.persistence.Entity;
import jakarta.persistence.FetchType;
import jakarta.persistence.ManyToMany;
import jakarta.persistence.Table;
import jakarta.persistence.Transient;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import org.eclipse.emf.ecore.EClass;
import org.hibernate.annotations.Fetch;
import org.hibernate.annotations.FetchMode;

@Entity
@Table(name = "PhysioPathology")
@Cacheable
public class PhysioPathology extends DescriptionLookupEntity {

    /**
     * The default value of the '{@link #getExtraInfoNL() <em>Extra Info NL</em>}' attribute.
     *
     * @see #getExtraInfoNL()
     */
    protected static final String EXTRA_INFO_NL_EDEFAULT = null;

    /**
     * The cached value of the '{@link #getExtraInfoNL() <em>Extra Info NL</em>}' attribute.
     *
     * @see #getExtraInfoNL()
     */
    private String extraInfoNL;

    /**
     * The default value of the '{@link #getExtraInfoFR() <em>Extra Info FR</em>}' attribute.
     *
     * @see #getExtraInfoFR()
     */
    protected static final String EXTRA_INFO_FR_EDEFAULT = null;

    /**
     * The cached value of the '{@link #getExtraInfoFR() <em>Extra Info FR</em>}' attribute.
     *
     * @see #getExtraInfoFR()
     */
    private String extraInfoFR;

    /**
     * The cached value of the '{@link #getCarePlanActivities() <em>Care Plan Activities</em>}' reference list.
     *
     * @see #getCarePlanActivities()
     */
    private List<CarePlanActivity> carePlanActivities = new ArrayList<>();

    /**
     * The default value of the '{@link #getOutdated() <em>Outdated</em>}' attribute.
     *
     * @see #getOutdated()
     */
    protected static final Boolean OUTDATED_EDEFAULT = null;

    /**
     * The cached value of the '{@link #getOutdated() <em>Outdated</em>}' attribute.
     *
     * @see #getOutdated()
     */
    private Boolean outdated;

    public String getExtraInfoNL() {
        return extraInfoNL;
    }

    public void setExtraInfoNL(final String value) {
        extraInfoNL = value;
    }

    public String getExtraInfoFR() {
        return extraInfoFR;
    }

    public void setExtraInfoFR(final String value) {
        extraInfoFR = value;
    }

    /**
     * Inverse side of a many-to-many whose owning property is physioPathologies on
     * CarePlanActivity, so join rows follow that side. Every persistence operation except remove cascades to the
     * activities, and they load eagerly with this entity. Hibernate's SUBSELECT mode fetches the
     * lists for all pathologies loaded by one query with a single extra query, instead of one
     * query per pathology.
     */
    @ManyToMany(mappedBy = "physioPathologies", cascade = {CascadeType.PERSIST, CascadeType.MERGE, CascadeType.REFRESH, CascadeType.DETACH}, fetch = FetchType.EAGER)
    @Fetch(FetchMode.SUBSELECT)
    public List<CarePlanActivity> getCarePlanActivities() {
        return carePlanActivities;
    }

    /**
     * Sets the value of the '{@link PhysioPathology#getCarePlanActivities() <em>Care Plan Activities</em>}' reference list.
     *
     * @param value the new value of the '<em>Care Plan Activities</em>' reference list.
     * @see #getCarePlanActivities()
     */
    public void setCarePlanActivities(final List<CarePlanActivity> value) {
        carePlanActivities = value;
    }

    /**
     * Returns the value of the '<em><b>Outdated</b></em>' attribute.
     *
     * @return the value of the '<em>Outdated</em>' attribute.
     */
    public Boolean getOutdated() {
        // Boxed, so outdated has three states: null, which is the default, TRUE and FALSE.
        return outdated;
    }

    /**
     * Sets the value of the '{@link PhysioPathology#getOutdated() <em>Outdated</em>}' attribute.
     *
     * @param value the new value of the '<em>Outdated</em>' attribute.
     */
    public void setOutdated(final Boolean value) {
        outdated = value;
    }

    /**
     * Reflective read where 4 is extraInfoNL, 5 extraInfoFR, 6 the activity list and 7 outdated;
     * the list is returned as the field itself, so a caller's changes to it change this entity.
     */
    @Override
    public Object eGet(final int featureID, final boolean resolve, final boolean coreType) {
        switch (featureID) {
            case 4:
                return getExtraInfoNL();
            case 5:
                return getExtraInfoFR();
            case 6:
                return getCarePlanActivities();
            case 7:
                return getOutdated();
        }
        return super.eGet(featureID, resolve, coreType);
    }

    @Override
    @SuppressWarnings("unchecked")
    public void eSet(final int featureID, final Object newValue) {
        // Reflective write with the same numbering; the string and Boolean cases are plain
        // unchecked casts into the setters, and outdated may be null here because its field is
        // boxed.
        switch (featureID) {
            case 4:
                setExtraInfoNL((String) newValue);
                return;
            case 5:
                setExtraInfoFR((String) newValue);
                return;
            case 6:
                // The list is emptied and refilled rather than swapped, so the same list object
                // stays in the field. It must already exist, and newValue must be a collection of
                // CarePlanActivity, whose elements addAll copies across.
                getCarePlanActivities().clear();
                getCarePlanActivities().addAll((Collection<? extends CarePlanActivity>) newValue);
                return;
            case 7:
                setOutdated((Boolean) newValue);
                return;
        }
        super.eSet(featureID, newValue);
    }

    @Override
    public void eUnset(final int featureID) {
        switch (featureID) {
            case 4:
                setExtraInfoNL(EXTRA_INFO_NL_EDEFAULT);
                return;
            case 5:
                setExtraInfoFR(EXTRA_INFO_FR_EDEFAULT);
                return;
            case 6:
                // Feature 6 is reset by clearing, which leaves an empty list rather than null in
                // the field.
                getCarePlanActivities().clear();
                return;
            case 7:
                setOutdated(OUTDATED_EDEFAULT);
                return;
        }
        super.eUnset(featureID);
    }

    @Override
    public boolean eIsSet(final int featureID) {
        switch (featureID) {
            case 4:
                return EXTRA_INFO_NL_EDEFAULT == null ? extraInfoNL != null : !EXTRA_INFO_NL_EDEFAULT.equals(extraInfoNL);
            case 5:
                return EXTRA_INFO_FR_EDEFAULT == null ? extraInfoFR != null : !EXTRA_INFO_FR_EDEFAULT.equals(extraInfoFR);
            case 6:
                // A null list and an empty list both count as unset, so eIsSet(6) turns true only
                // once at least one activity is linked.
                return carePlanActivities != null && !carePlanActivities.isEmpty();
            case 7:
                // Only null matches the default, so outdated reports as set for FALSE as well as
                // for TRUE.
                return OUTDATED_EDEFAULT == null ? outdated != null : !OUTDATED_EDEFAULT.equals(outdated);
        }
        return super.eIsSet(featureID);
    }

    @Override
    public String toString() {
        if (eIsProxy()) {
            return super.toString();
        }

        // The activity list is left out of the text, so toString never walks the linked
        // activities.
        final StringBuilder result = new StringBuilder(super.toString());
        result.append(" (extraInfoNL: ");
        result.append(extraInfoNL);
        result.append(", extraInfoFR: ");
        result.append(extraInfoFR);
        result.append(", outdated: ");
        result.append(outdated);
        result.append(')');
        return result.toString();
    }

    @Transient
    public String getExtraInfo(final Language lang) {
        // Language.FR returns extraInfoFR; every other value, null included, returns extraInfoNL.
        // @Transient keeps this method out of the mapping.
        if (lang == Language.FR) {
            return getExtraInfoFR();
        } else {
            return getExtraInfoNL();
        }
    }

    @Override
    protected EClass eStaticClass() {
        // Returns the PhysioPathology metaclass from the LookupPackage singleton, which EMF uses
        // for this object's feature metadata.
        return LookupPackage.eINSTANCE.getPhysioPathology();
    }

}
