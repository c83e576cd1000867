/*
 * Persists one speciality lookup row in the SPECIALITY table and adds five string attributes:
 * specialistFR, specialistNL, specialistEN, type and kmehr. Each is reachable through plain
 * getters and setters and also through the reflective EMF methods eGet, eSet, eUnset and eIsSet.
 * Those methods dispatch by numeric feature ID and pass any ID they do not handle to
 * DescriptionLookupEntity. Every attribute defaults to null, so unsetting writes null and "set"
 * means non-null. Two language helpers return the French value for Language.FR and the Dutch value
 * for anything else.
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
@Cacheable
@Table(name = "SPECIALITY")
public class LookupSpeciality extends DescriptionLookupEntity {
    /**
     * The default value of the '{@link #getSpecialistFR() <em>Specialist FR</em>}' attribute.
     * @see #getSpecialistFR()
     */
    protected static final String SPECIALIST_FR_EDEFAULT = null;

    /**
     * The cached value of the '{@link #getSpecialistFR() <em>Specialist FR</em>}' attribute.
     * @see #getSpecialistFR()
     */
    private String specialistFR;

    /**
     * The default value of the '{@link #getSpecialistNL() <em>Specialist NL</em>}' attribute.
     * @see #getSpecialistNL()
     */
    protected static final String SPECIALIST_NL_EDEFAULT = null;

    /**
     * The cached value of the '{@link #getSpecialistNL() <em>Specialist NL</em>}' attribute.
     * @see #getSpecialistNL()
     */
    private String specialistNL;

    /**
     * The default value of the '{@link #getSpecialistEN() <em>Specialist EN</em>}' attribute.
     * @see #getSpecialistEN()
     */
    protected static final String SPECIALIST_EN_EDEFAULT = null;

    /**
     * The cached value of the '{@link #getSpecialistEN() <em>Specialist EN</em>}' attribute.
     * @see #getSpecialistEN()
     */
    private String specialistEN;

    /**
     * The default value of the '{@link #getType() <em>Type</em>}' attribute.
     * @see #getType()
     */
    protected static final String TYPE_EDEFAULT = null;

    /**
     * The cached value of the '{@link #getType() <em>Type</em>}' attribute.
     * @see #getType()
     */
    private String type;

    /**
     * The default value of the '{@link #getKmehr() <em>Kmehr</em>}' attribute.
     * @see #getKmehr()
     */
    protected static final String KMEHR_EDEFAULT = null;

    /**
     * The cached value of the '{@link #getKmehr() <em>Kmehr</em>}' attribute.
     * @see #getKmehr()
     */
    private String kmehr;

    /**
     * nullable = true lets the column hold null, which is also the value eUnset writes for this
     * attribute.
     */
    @Column(nullable = true)
    public String getSpecialistFR() {
        return specialistFR;
    }

    public void setSpecialistFR(final String specialistFR) {
        this.specialistFR = specialistFR;
    }

    @Column(nullable = true)
    public String getSpecialistNL() {
        return specialistNL;
    }

    public void setSpecialistNL(final String specialistNL) {
        this.specialistNL = specialistNL;
    }

    @Column(nullable = true)
    public String getSpecialistEN() {
        return specialistEN;
    }

    public void setSpecialistEN(final String specialistEN) {
        this.specialistEN = specialistEN;
    }

    @Column
    public String getType() {
        return type;
    }

    public void setType(final String type) {
        this.type = type;
    }

    @Column
    public String getKmehr() {
        return kmehr;
    }

    public void setKmehr(String newKmehr) {
        kmehr = newKmehr;
    }

    /**
     * Feature IDs 4 to 8 map to specialistFR, specialistNL, specialistEN, type and kmehr in that
     * order. resolve and coreType play no part for these plain strings. Any other ID, for example
     * 2, falls through to DescriptionLookupEntity.
     */
    @Override
    public Object eGet(int featureID, boolean resolve, boolean coreType) {
        switch (featureID) {
            case 4:
                return getSpecialistFR();
            case 5:
                return getSpecialistNL();
            case 6:
                return getSpecialistEN();
            case 7:
                return getType();
            case 8:
                return getKmehr();
        }
        return super.eGet(featureID, resolve, coreType);
    }

    /**
     * newValue is cast to String, so a non-String value for IDs 4 to 8 throws ClassCastException.
     * A null value is accepted and stored as is.
     */
    @Override
    public void eSet(int featureID, Object newValue) {
        switch (featureID) {
            case 4:
                setSpecialistFR((String) newValue);
                return;
            case 5:
                setSpecialistNL((String) newValue);
                return;
            case 6:
                setSpecialistEN((String) newValue);
                return;
            case 7:
                setType((String) newValue);
                return;
            case 8:
                setKmehr((String) newValue);
                return;
        }
        super.eSet(featureID, newValue);
    }

    /**
     * Each case writes its EDEFAULT constant, which is null for all five. For example, after
     * eUnset(7), getType() returns null and eIsSet(7) returns false.
     */
    @Override
    public void eUnset(int featureID) {
        switch (featureID) {
            case 4:
                setSpecialistFR(SPECIALIST_FR_EDEFAULT);
                return;
            case 5:
                setSpecialistNL(SPECIALIST_NL_EDEFAULT);
                return;
            case 6:
                setSpecialistEN(SPECIALIST_EN_EDEFAULT);
                return;
            case 7:
                setType(TYPE_EDEFAULT);
                return;
            case 8:
                setKmehr(KMEHR_EDEFAULT);
                return;
        }
        super.eUnset(featureID);
    }

    @Override
    public boolean eIsSet(int featureID) {
        switch (featureID) {
            case 4:
                // Every default is null, so the first branch is always taken here: an attribute
                // counts as set exactly when its field is non-null.
                return SPECIALIST_FR_EDEFAULT == null ? specialistFR != null : !SPECIALIST_FR_EDEFAULT.equals(specialistFR);
            case 5:
                return SPECIALIST_NL_EDEFAULT == null ? specialistNL != null : !SPECIALIST_NL_EDEFAULT.equals(specialistNL);
            case 6:
                return SPECIALIST_EN_EDEFAULT == null ? specialistEN != null : !SPECIALIST_EN_EDEFAULT.equals(specialistEN);
            case 7:
                return TYPE_EDEFAULT == null ? type != null : !TYPE_EDEFAULT.equals(type);
            case 8:
                return KMEHR_EDEFAULT == null ? kmehr != null : !KMEHR_EDEFAULT.equals(kmehr);
        }
        return super.eIsSet(featureID);
    }

    @Override
    public String toString() {
        // For a proxy, only the superclass text is returned and the field values are skipped.
        if (eIsProxy()) return super.toString();

        // Appends the five fields after the superclass text, for example " (specialistFR: X,
        // specialistNL: Y, specialistEN: null, type: T, kmehr: null)". Null fields print as
        // "null".
        StringBuilder result = new StringBuilder(super.toString());
        result.append(" (specialistFR: ");
        result.append(specialistFR);
        result.append(", specialistNL: ");
        result.append(specialistNL);
        result.append(", specialistEN: ");
        result.append(specialistEN);
        result.append(", type: ");
        result.append(type);
        result.append(", kmehr: ");
        result.append(kmehr);
        result.append(')');
        return result.toString();
    }

    @Override
    @Transient
    public String getDescription(final Language language) {
        if (language == Language.FR) {
            return getDescriptionFR();
        } else {
            return getDescriptionNL();
        }
    }

    /**
     * Follows the same rule as getDescription: FR returns specialistFR, and anything else,
     * including EN and null, returns specialistNL. specialistEN is never returned by this method.
     */
    @Transient
    public String getSpecialist(final Language language) {
        if (language == Language.FR) {
            return getSpecialistFR();
        } else {
            return getSpecialistNL();
        }
    }

    /**
     * Binds this class to its EClass in LookupPackage, which the reflective feature methods rely
     * on.
     */
    @Override
    protected EClass eStaticClass() {
        return LookupPackage.eINSTANCE.getLookupSpeciality();
    }

}
