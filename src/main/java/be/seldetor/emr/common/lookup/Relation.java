/*
 * Relation is a cached JPA lookup entity mapped to LOOKUP_RELATION. It extends
 * DescriptionLookupEntity with an English description and two three-state flags, kmehr and
 * familyStatus. The EMF reflective accessors handle feature IDs 4 to 6 for these fields and pass
 * every other ID to the superclass. getDescription picks one of the three language texts, and
 * isFamily turns the nullable flag into a plain boolean. Neither helper is mapped as a column.
 */
package be.seldetor.emr.common.lookup;

import be.seldetor.emr.common.enums.Language;

import jakarta.persistence.Cacheable;
import jakarta.persistence.Column;
import jakarta.persistence.Entity;
import jakarta.persistence.Table;
import jakarta.persistence.Transient;

import org.eclipse.emf.ecore.EClass;

/**
 * A representation of the model object '<em><b>Relation</b></em>'.
 *
 * <p>
 * The following features are supported:
 * </p>
 * <ul>
 *   <li>{@link be.seldetor.emr.common.lookup.Relation#getDescriptionEN <em>Description EN</em>}</li>
 *   <li>{@link be.seldetor.emr.common.lookup.Relation#getKmehr <em>Kmehr</em>}</li>
 *   <li>{@link be.seldetor.emr.common.lookup.Relation#getFamilyStatus <em>Family Status</em>}</li>
 * </ul>
 */

@Entity
@Table(name = "LOOKUP_RELATION")
@Cacheable
public class Relation extends DescriptionLookupEntity {

    /**
     * Backs feature ID 4. Its column is non-nullable, yet its EMF default is null.
     */
    private String descriptionEN;

    /**
     * A Boolean rather than a boolean, so null, true and false are three distinct states, and null
     * is the default.
     */
    private Boolean kmehr;

    private Boolean familyStatus;


    /**
     * Returns the value of the '<em><b>Description EN</b></em>' attribute.
     *
     * @return the value of the '<em>Description EN</em>' attribute.
     */
    @Column(nullable = false)
    public String getDescriptionEN() {
        return descriptionEN;
    }
    /**
     * Sets the value of the '{@link Relation#getDescriptionEN <em>Description EN</em>}' attribute.
     *
     * @param descriptionEN the new value of the '<em>Description EN</em>' attribute.
     */
    public void setDescriptionEN(final String descriptionEN) {
        this.descriptionEN = descriptionEN;
    }

    /**
     * Returns the value of the '<em><b>Kmehr</b></em>' attribute.
     *
     * @return the value of the '<em>Kmehr</em>' attribute.
     */
    @Column
    public Boolean getKmehr() {
        return kmehr;
    }

    /**
     * Sets the value of the '{@link Relation#getKmehr <em>Kmehr</em>}' attribute.
     *
     * @param kmehr the new value of the '<em>Kmehr</em>' attribute.
     */
    public void setKmehr(final Boolean kmehr) {
        this.kmehr = kmehr;
    }

    /**
     * Returns the value of the '<em><b>Family Status</b></em>' attribute.
     *
     * @return the value of the '<em>Family Status</em>' attribute.
     */
    @Column
    public Boolean getFamilyStatus() {
        return familyStatus;
    }

    /**
     * Sets the value of the '{@link Relation#getFamilyStatus <em>Family Status</em>}' attribute.
     *
     * @param familyStatus the new value of the '<em>Family Status</em>' attribute.
     */
    public void setFamilyStatus(final Boolean familyStatus) {
        this.familyStatus = familyStatus;
    }

    /**
     * Only IDs 4, 5 and 6 are handled here. Every other ID goes to super.eGet, with the resolve
     * and coreType flags unchanged.
     */
    @Override
    public Object eGet(int featureID, boolean resolve, boolean coreType) {
        switch (featureID) {
            case 4:
                return getDescriptionEN();
            case 5:
                return getKmehr();
            case 6:
                return getFamilyStatus();
        }
        return super.eGet(featureID, resolve, coreType);
    }

    @Override
    public void eSet(int featureID, Object newValue) {
        switch (featureID) {
            case 4:
                setDescriptionEN((String) newValue);
                return;
            case 5:
                // A non-Boolean value throws ClassCastException, while null is accepted and
                // returns the flag to its default.
                setKmehr((Boolean) newValue);
                return;
            case 6:
                setFamilyStatus((Boolean) newValue);
                return;
        }
        super.eSet(featureID, newValue);
    }

    @Override
    public void eUnset(int featureID) {
        switch (featureID) {
            case 4:
                // Each reset writes the null default, so eIsSet on the same ID then returns false.
                setDescriptionEN(DESCRIPTION_EN_EDEFAULT);
                return;
            case 5:
                setKmehr(KMEHR_EDEFAULT);
                return;
            case 6:
                setFamilyStatus(FAMILY_STATUS_EDEFAULT);
                return;
        }
        super.eUnset(featureID);
    }

    /**
     * The default value of the '{@link Relation#getDescriptionEN() <em>Description EN</em>}' attribute.
     *
     */
    protected static final String DESCRIPTION_EN_EDEFAULT = null;
    /**
     * The default value of the '{@link Relation#getKmehr() <em>Kmehr</em>}' attribute.
     *
     */
    protected static final Boolean KMEHR_EDEFAULT = null;
    /**
     * The default value of the '{@link Relation#getFamilyStatus() <em>Family Status</em>}' attribute.
     *
     */
    protected static final Boolean FAMILY_STATUS_EDEFAULT = null;

    @Override
    public boolean eIsSet(int featureID) {
        switch (featureID) {
            case 4:
                return DESCRIPTION_EN_EDEFAULT == null ? descriptionEN != null : !DESCRIPTION_EN_EDEFAULT.equals(descriptionEN);
            case 5:
                // With a null default this is a non-null test, so an explicit FALSE still counts
                // as set: setKmehr(false) makes eIsSet(5) true.
                return KMEHR_EDEFAULT == null ? kmehr != null : !KMEHR_EDEFAULT.equals(kmehr);
            case 6:
                return FAMILY_STATUS_EDEFAULT == null ? familyStatus != null : !FAMILY_STATUS_EDEFAULT.equals(familyStatus);
        }
        return super.eIsSet(featureID);
    }

    /**
     * {@inheritDoc}
     * <p>The string representation of the instance includes the values of the following attributes:</p>
     * <ul>
     *   <li>{@link be.seldetor.emr.common.lookup.Relation#getDescriptionEN <em>Description EN</em>}</li>
     *   <li>{@link be.seldetor.emr.common.lookup.Relation#getKmehr <em>Kmehr</em>}</li>
     *   <li>{@link be.seldetor.emr.common.lookup.Relation#getFamilyStatus <em>Family Status</em>}</li>
     * </ul>
     *
     */
    @Override
    public String toString() {
        // A proxy prints only the superclass form, without the three fields.
        if (eIsProxy()) return super.toString();

        // Example output after the superclass text: " (descriptionEN: a, kmehr: null,
        // familyStatus: true)".
        StringBuilder result = new StringBuilder(super.toString());
        result.append(" (descriptionEN: ");
        result.append(descriptionEN);
        result.append(", kmehr: ");
        result.append(kmehr);
        result.append(", familyStatus: ");
        result.append(familyStatus);
        result.append(')');
        return result.toString();
    }

    /**
     * Marked transient so JPA does not treat this language selector as a mapped property.
     */
    @Override
    @Transient
    public String getDescription(final Language language) {
        // EN reads this class's own field, and FR reads the inherited French text.
        if (language == Language.EN) {
            return getDescriptionEN();
        } else {
            if (language == Language.FR) {
                return getDescriptionFR();
            } else {
                // Any other value, including a null language, falls back to the Dutch text.
                return getDescriptionNL();
            }
        }
    }

    @Transient
    public boolean isFamily() {
        // Null and FALSE both give false, so only an explicit TRUE counts as family and no
        // NullPointerException can occur from unboxing.
        return Boolean.TRUE.equals(getFamilyStatus());
    }

    @Override
    protected EClass eStaticClass() {
        // Supplies the EClass whose feature numbering the reflective switches above must match.
        return LookupPackage.eINSTANCE.getRelation();
    }

} // Relation
