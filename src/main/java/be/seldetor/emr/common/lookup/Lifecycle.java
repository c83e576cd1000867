/*
 * Holds one lifecycle lookup value: the description texts inherited from DescriptionLookupEntity,
 * plus a descriptionEN text and two flags, physio and generalPractitioner, all marked non-null in
 * the mapping. EMF feature IDs 4 to 6 reach the attributes added here, and other IDs go to the
 * superclass. getDescription chooses between the inherited FR and NL descriptions by language.
 */
package be.seldetor.emr.common.lookup;

import be.seldetor.emr.common.enums.Language;

import jakarta.persistence.Cacheable;
import jakarta.persistence.Column;
import jakarta.persistence.Entity;
import jakarta.persistence.Table;
import jakarta.persistence.Transient;

import org.eclipse.emf.ecore.EClass;

@Entity
@Table(name = "Lifecycle")
@Cacheable
public class Lifecycle extends DescriptionLookupEntity {

    /**
     * The default value of the '{@link #getDescriptionEN() <em>Description EN</em>}' attribute.
     * @see #getDescriptionEN()
     */
    protected static final String DESCRIPTION_EN_EDEFAULT = null;

    /**
     * The cached value of the '{@link #getDescriptionEN() <em>Description EN</em>}' attribute.
     * @see #getDescriptionEN()
     */
    private String descriptionEN = DESCRIPTION_EN_EDEFAULT;

    /**
     * The default value of the '{@link #isPhysio() <em>Physio</em>}' attribute.
     * @see #isPhysio()
     */
    protected static final boolean PHYSIO_EDEFAULT = false;

    /**
     * The cached value of the '{@link #isPhysio() <em>Physio</em>}' attribute.
     * @see #isPhysio()
     */
    private boolean physio = PHYSIO_EDEFAULT;

    /**
     * The default value of the '{@link #isGeneralPractitioner() <em>General Practitioner</em>}' attribute.
     * @see #isGeneralPractitioner()
     */
    protected static final boolean GENERAL_PRACTITIONER_EDEFAULT = false;

    /**
     * The cached value of the '{@link #isGeneralPractitioner() <em>General Practitioner</em>}' attribute.
     * @see #isGeneralPractitioner()
     */
    private boolean generalPractitioner = GENERAL_PRACTITIONER_EDEFAULT;


    /**
     * Required by the mapping but starts at null, so it must be set before the entity is
     * persisted.
     */
    @Column(nullable = false)
    public String getDescriptionEN() {
        return descriptionEN;
    }

    public void setDescriptionEN(final String newDescriptionEN) {
        descriptionEN = newDescriptionEN;
    }

    /**
     * The flags are primitives, so they start at false and can never hold null; eIsSet treats true
     * as set.
     */
    @Column(nullable = false)
    public boolean isPhysio() {
        return physio;
    }

    public void setPhysio(final boolean newPhysio) {
        physio = newPhysio;
    }

    /**
     * Stored in the column named GP rather than in a name derived from the property.
     */
    @Column(nullable = false, name = "GP")
    public boolean isGeneralPractitioner() {
        return generalPractitioner;
    }

    public void setGeneralPractitioner(final boolean newGeneralPractitioner) {
        generalPractitioner = newGeneralPractitioner;
    }

    /**
     * ID 4 gives descriptionEN, while 5 and 6 return the flags boxed as Boolean.
     */
    @Override
    public Object eGet(final int featureID, final boolean resolve, final boolean coreType) {
        switch (featureID) {
            case 4:
                return getDescriptionEN();
            case 5:
                return isPhysio();
            case 6:
                return isGeneralPractitioner();
        }
        return super.eGet(featureID, resolve, coreType);
    }

    /**
     * Flag values must arrive as Boolean; they are cast and then unboxed into the primitive
     * setters.
     */
    @Override
    public void eSet(final int featureID, final Object newValue) {
        switch (featureID) {
            case 4:
                setDescriptionEN((String)newValue);
                return;
            case 5:
                setPhysio((Boolean)newValue);
                return;
            case 6:
                setGeneralPractitioner((Boolean)newValue);
                return;
        }
        super.eSet(featureID, newValue);
    }

    @Override
    public void eUnset(final int featureID) {
        switch (featureID) {
            case 4:
                setDescriptionEN(DESCRIPTION_EN_EDEFAULT);
                return;
            case 5:
                setPhysio(PHYSIO_EDEFAULT);
                return;
            case 6:
                setGeneralPractitioner(GENERAL_PRACTITIONER_EDEFAULT);
                return;
        }
        super.eUnset(featureID);
    }

    /**
     * Flags count as set only when true, since their default is false: after setPhysio(true),
     * feature 5 is set, and eUnset(5) makes it unset again.
     */
    @Override
    public boolean eIsSet(final int featureID) {
        switch (featureID) {
            case 4:
                return DESCRIPTION_EN_EDEFAULT == null ? descriptionEN != null : !DESCRIPTION_EN_EDEFAULT.equals(descriptionEN);
            case 5:
                return physio != PHYSIO_EDEFAULT;
            case 6:
                return generalPractitioner != GENERAL_PRACTITIONER_EDEFAULT;
        }
        return super.eIsSet(featureID);
    }

    /**
     * For a fresh instance this appends " (descriptionEN: null, physio: false,
     * generalPractitioner: false)" after the inherited text.
     */
    @Override
    public String toString() {
        if (eIsProxy()) return super.toString();

        StringBuilder result = new StringBuilder(super.toString());
        result.append(" (descriptionEN: ");
        result.append(descriptionEN);
        result.append(", physio: ");
        result.append(physio);
        result.append(", generalPractitioner: ");
        result.append(generalPractitioner);
        result.append(')');
        return result.toString();
    }

    /**
     * Not mapped to a column. Language.FR returns the FR description, and every other value,
     * including null, falls back to the NL one; descriptionEN is never returned here.
     */
    @Override
    @Transient
    public String getDescription(final Language language) {
        if (language == Language.FR) {
            return getDescriptionFR();
        } else {
            return getDescriptionNL();
        }
    }

    @Override
    protected EClass eStaticClass() {
        return LookupPackage.eINSTANCE.getLifecycle();
    }

} // Lifecycle
