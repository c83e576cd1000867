/*
 * Jakarta Persistence entity for the Thesaurus_ICD10Code table, holding an icd10Code value, Dutch
 * and French descriptions and a nullable deleted marker. The accessors carry the state, and
 * getDescription picks the text for a given Language. The EMF reflective methods route feature IDs
 * 1 to 4 to the accessors and send other IDs to LookupEntity.
 */
package be.seldetor.emr.common.lookup;

import be.seldetor.emr.common.enums.Language;

import jakarta.persistence.Cacheable;
import jakarta.persistence.Entity;
import jakarta.persistence.Table;
import jakarta.persistence.Transient;

import org.eclipse.emf.ecore.EClass;

@Entity
@Table(name = "Thesaurus_ICD10Code")
@Cacheable
public class ICD10Code extends LookupEntity {

    protected static final String ICD10_CODE_EDEFAULT = null;

    private String icd10Code;

    protected static final String DESCRIPTION_NL_EDEFAULT = null;

    private String descriptionNL;

    protected static final String DESCRIPTION_FR_EDEFAULT = null;

    private String descriptionFR;

    /**
     * deleted uses the Boolean wrapper with a null default, so it has three states: TRUE, FALSE or
     * null. Only null counts as unset.
     */
    protected static final Boolean DELETED_EDEFAULT = null;

    private Boolean deleted;

    public String getIcd10Code() {
        return icd10Code;
    }

    public void setIcd10Code(String icd10Code) {
        this.icd10Code = icd10Code;
    }

    public String getDescriptionNL() {
        return descriptionNL;
    }

    public void setDescriptionNL(String descriptionNL) {
        this.descriptionNL = descriptionNL;
    }

    public String getDescriptionFR() {
        return descriptionFR;
    }

    public void setDescriptionFR(String descriptionFR) {
        this.descriptionFR = descriptionFR;
    }

    /**
     * May return null, so a caller that unboxes it to boolean must check for null first.
     */
    public Boolean getDeleted() {
        return deleted;
    }

    public void setDeleted(Boolean deleted) {
        this.deleted = deleted;
    }

    @Override
    public Object eGet(int featureID, boolean resolve, boolean coreType) {
        switch (featureID) {
            case 1:
                return getIcd10Code();
            case 2:
                return getDescriptionNL();
            case 3:
                return getDescriptionFR();
            case 4:
                return getDeleted();
        }
        return super.eGet(featureID, resolve, coreType);
    }

    /**
     * Casting null to Boolean succeeds, so eSet(4, null) clears deleted without failing, unlike a
     * primitive flag.
     */
    @Override
    public void eSet(int featureID, Object newValue) {
        switch (featureID) {
            case 1:
                setIcd10Code((String)newValue);
                return;
            case 2:
                setDescriptionNL((String)newValue);
                return;
            case 3:
                setDescriptionFR((String)newValue);
                return;
            case 4:
                setDeleted((Boolean)newValue);
                return;
        }
        super.eSet(featureID, newValue);
    }

    /**
     * Every default here is null, so unsetting any of IDs 1 to 4 leaves that field null.
     */
    @Override
    public void eUnset(int featureID) {
        switch (featureID) {
            case 1:
                setIcd10Code(ICD10_CODE_EDEFAULT);
                return;
            case 2:
                setDescriptionNL(DESCRIPTION_NL_EDEFAULT);
                return;
            case 3:
                setDescriptionFR(DESCRIPTION_FR_EDEFAULT);
                return;
            case 4:
                setDeleted(DELETED_EDEFAULT);
                return;
        }
        super.eUnset(featureID);
    }

    /**
     * Each case reduces to a non-null test because every default is null; for ID 4, Boolean.FALSE
     * counts as set just like TRUE.
     */
    @Override
    public boolean eIsSet(int featureID) {
        switch (featureID) {
            case 1:
                return ICD10_CODE_EDEFAULT == null ? icd10Code != null : !ICD10_CODE_EDEFAULT.equals(icd10Code);
            case 2:
                return DESCRIPTION_NL_EDEFAULT == null ? descriptionNL != null : !DESCRIPTION_NL_EDEFAULT.equals(descriptionNL);
            case 3:
                return DESCRIPTION_FR_EDEFAULT == null ? descriptionFR != null : !DESCRIPTION_FR_EDEFAULT.equals(descriptionFR);
            case 4:
                return DELETED_EDEFAULT == null ? deleted != null : !DELETED_EDEFAULT.equals(deleted);
        }
        return super.eIsSet(featureID);
    }

    /**
     * Proxies print only the LookupEntity form. Otherwise the fields follow in declaration order
     * with null shown as null, giving for example " (icd10Code: null, descriptionNL: x,
     * descriptionFR: null, deleted: null)".
     */
    @Override
    public String toString() {
        if (eIsProxy()) return super.toString();

        StringBuilder result = new StringBuilder(super.toString());
        result.append(" (icd10Code: ");
        result.append(icd10Code);
        result.append(", descriptionNL: ");
        result.append(descriptionNL);
        result.append(", descriptionFR: ");
        result.append(descriptionFR);
        result.append(", deleted: ");
        result.append(deleted);
        result.append(')');
        return result.toString();
    }

    /**
     * Switching on a null Language throws NullPointerException. FR returns the French text and
     * every other constant falls through to the Dutch one, with no fallback when the chosen text
     * is null.
     */
    @Transient
    public String getDescription(Language language) {
        switch (language) {
            case FR:
                return getDescriptionFR();
            default:
                return getDescriptionNL();
        }
    }

    /**
     * Supplies the ICD10Code EClass from the LookupPackage singleton, which EMF treats as this
     * object's metadata.
     */
    @Override
    protected EClass eStaticClass() {
        return LookupPackage.eINSTANCE.getICD10Code();
    }

}
