/*
 * Jakarta Persistence entity for rows of the Medication_Hierarchy table, holding a hyr value,
 * Dutch and French descriptions, hyrCV and hyrCV2 values and an outdated flag. The typed getters
 * and setters hold the state. The EMF reflective methods eGet, eSet, eUnset and eIsSet route
 * feature IDs 1 to 6 onto those same accessors and hand every other ID to LookupEntity. Each
 * *_EDEFAULT constant is both the value eUnset restores and the value eIsSet compares against, so
 * the two stay consistent only while the constant is shared.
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
@Table(name = "Medication_Hierarchy")
@Cacheable
public class Hierarchy extends LookupEntity {
    /**
     * Every String default here is null, so an unset String feature reads as null and its eIsSet
     * check reduces to a non-null test.
     */
    protected static final String HYR_EDEFAULT = null;
    private String hyr;
    protected static final String DESCRIPTION_NL_EDEFAULT = null;
    private String descriptionNL;
    protected static final String DESCRIPTION_FR_EDEFAULT = null;
    private String descriptionFR;
    protected static final String HYR_CV_EDEFAULT = null;
    private String hyrCV;
    protected static final String HYR_CV2_EDEFAULT = null;
    private String hyrCV2;
    /**
     * The primitive flag starts false, like this default, so to eIsSet a stored false looks the
     * same as a value that was never written.
     */
    protected static final boolean OUTDATED_EDEFAULT = false;
    private boolean outdated;

    public Hierarchy() {}

    /**
     * Puts the same text in both language fields, so getDescription returns it for any Language;
     * hyr, hyrCV and hyrCV2 stay null and outdated stays false.
     */
    public Hierarchy(final String description) {
        this.descriptionNL = description;
        this.descriptionFR = description;
    }

    @Column
    public String getHyr() {
        return hyr;
    }

    public void setHyr(String hyr) {
        this.hyr = hyr;
    }

    @Column
    public String getDescriptionNL() {
        return descriptionNL;
    }

    public void setDescriptionNL(String descriptionNL) {
        this.descriptionNL = descriptionNL;
    }

    @Column
    public String getDescriptionFR() {
        return descriptionFR;
    }

    public void setDescriptionFR(String descriptionFR) {
        this.descriptionFR = descriptionFR;
    }

    @Transient
    public String getDescription(final Language language) {
        if (language == Language.FR) {
            return getDescriptionFR();
        }
        return getDescriptionNL();
    }

    @Column
    public String getHyrCV() {
        return hyrCV;
    }

    public void setHyrCV(String hyrCV) {
        this.hyrCV = hyrCV;
    }

    @Column
    public String getHyrCV2() {
        return hyrCV2;
    }

    public void setHyrCV2(String hyrCV2) {
        this.hyrCV2 = hyrCV2;
    }

    @Column
    public boolean isOutdated() {
        return outdated;
    }

    public void setOutdated(boolean outdated) {
        this.outdated = outdated;
    }

    /**
     * The feature IDs in these switches refer to features of the EClass returned by eStaticClass;
     * case 6 boxes the flag into a Boolean.
     */
    @Override
    public Object eGet(int featureID, boolean resolve, boolean coreType) {
        switch (featureID) {
            case 1:
                return getHyr();
            case 2:
                return getDescriptionNL();
            case 3:
                return getDescriptionFR();
            case 4:
                return getHyrCV();
            case 5:
                return getHyrCV2();
            case 6:
                return isOutdated();
        }
        return super.eGet(featureID, resolve, coreType);
    }

    /**
     * newValue is cast to the feature's type, so a wrong type throws ClassCastException; for ID 6
     * a null newValue fails when it is unboxed to boolean.
     */
    @Override
    public void eSet(int featureID, Object newValue) {
        switch (featureID) {
            case 1:
                setHyr((String)newValue);
                return;
            case 2:
                setDescriptionNL((String)newValue);
                return;
            case 3:
                setDescriptionFR((String)newValue);
                return;
            case 4:
                setHyrCV((String)newValue);
                return;
            case 5:
                setHyrCV2((String)newValue);
                return;
            case 6:
                setOutdated((Boolean)newValue);
                return;
        }
        super.eSet(featureID, newValue);
    }

    /**
     * Writes the matching *_EDEFAULT constant through the setter, so eIsSet reports false for that
     * ID afterwards.
     */
    @Override
    public void eUnset(int featureID) {
        switch (featureID) {
            case 1:
                setHyr(HYR_EDEFAULT);
                return;
            case 2:
                setDescriptionNL(DESCRIPTION_NL_EDEFAULT);
                return;
            case 3:
                setDescriptionFR(DESCRIPTION_FR_EDEFAULT);
                return;
            case 4:
                setHyrCV(HYR_CV_EDEFAULT);
                return;
            case 5:
                setHyrCV2(HYR_CV2_EDEFAULT);
                return;
            case 6:
                setOutdated(OUTDATED_EDEFAULT);
                return;
        }
        super.eUnset(featureID);
    }

    /**
     * A String feature counts as set whenever it is non-null, the empty string included: with
     * descriptionNL set to "" this returns true for ID 2. ID 6 is true only when outdated is true.
     */
    @Override
    public boolean eIsSet(int featureID) {
        switch (featureID) {
            case 1:
                return HYR_EDEFAULT == null ? hyr != null : !HYR_EDEFAULT.equals(hyr);
            case 2:
                return DESCRIPTION_NL_EDEFAULT == null ? descriptionNL != null
                                                      : !DESCRIPTION_NL_EDEFAULT.equals(descriptionNL);
            case 3:
                return DESCRIPTION_FR_EDEFAULT == null ? descriptionFR != null
                                                      : !DESCRIPTION_FR_EDEFAULT.equals(descriptionFR);
            case 4:
                return HYR_CV_EDEFAULT == null ? hyrCV != null : !HYR_CV_EDEFAULT.equals(hyrCV);
            case 5:
                return HYR_CV2_EDEFAULT == null ? hyrCV2 != null : !HYR_CV2_EDEFAULT.equals(hyrCV2);
            case 6:
                return outdated != OUTDATED_EDEFAULT;
        }
        return super.eIsSet(featureID);
    }

    /**
     * A proxy prints only the LookupEntity form. Otherwise each field is appended in order, with
     * nulls as the text null, giving for example " (hyr: null, descriptionNL: x, ..., outdated:
     * false)".
     */
    @Override
    public String toString() {
        if (eIsProxy()) {
            return super.toString();
        }

        StringBuilder result = new StringBuilder(super.toString());
        result.append(" (hyr: ");
        result.append(hyr);
        result.append(", descriptionNL: ");
        result.append(descriptionNL);
        result.append(", descriptionFR: ");
        result.append(descriptionFR);
        result.append(", hyrCV: ");
        result.append(hyrCV);
        result.append(", hyrCV2: ");
        result.append(hyrCV2);
        result.append(", outdated: ");
        result.append(outdated);
        result.append(')');
        return result.toString();
    }

    /**
     * Supplies the Hierarchy EClass from the LookupPackage singleton, which EMF uses as this
     * object's metadata.
     */
    @Override
    protected EClass eStaticClass() {
        return LookupPackage.eINSTANCE.getHierarchy();
    }

}
