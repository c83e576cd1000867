/*
 * Holds one persisted, cacheable clinical-note row that belongs to an EncounterTemplate. Each row
 * has a SOEP rule type, Icpc2, Icd10 and Ibui codes, and Dutch and French descriptions. The plain
 * getters and setters store these values, and the JPA annotations on the getters map them to
 * columns of the EncounterTemplateClinicalNote table. The reflective eGet, eSet, eUnset and eIsSet
 * methods send an integer feature ID to those same accessors, so generic model code and direct
 * callers read and write the same fields. IDs 1 to 7 belong to this class, and any other ID is
 * passed to LookupEntity. eUnset restores the *_EDEFAULT constants, and eIsSet compares the fields
 * against them.
 */
package be.seldetor.emr.common.lookup;

import be.seldetor.emr.common.enums.medical.SOEPRuleType;

import jakarta.persistence.Cacheable;
import jakarta.persistence.Column;
import jakarta.persistence.Entity;
import jakarta.persistence.EnumType;
import jakarta.persistence.Enumerated;
import jakarta.persistence.ManyToOne;
import jakarta.persistence.Table;

import org.eclipse.emf.ecore.EClass;

/**
 * An implementation of the model object '<em><b>Encounter Template Clinical Note</b></em>'.
 * <p>
 * The following features are implemented:
 * <ul>
 * <li>{@link EncounterTemplateClinicalNote#getType <em>Type</em>}</li>
 * <li>{@link EncounterTemplateClinicalNote#getIcpc2Code <em>Icpc2 Code</em>}</li>
 * <li>{@link EncounterTemplateClinicalNote#getIcd10Code <em>Icd10 Code</em>}</li>
 * <li>{@link EncounterTemplateClinicalNote#getIbuiCode <em>Ibui Code</em>}</li>
 * <li>{@link EncounterTemplateClinicalNote#getDescriptionNL <em>Description NL</em>}</li>
 * <li>{@link EncounterTemplateClinicalNote#getDescriptionFR <em>Description FR</em>}</li>
 * <li>{@link EncounterTemplateClinicalNote#getEncounterTemplate <em>Encounter Template</em>}</li>
 * </ul>
 *
 */
@Entity
@Table(name = "EncounterTemplateClinicalNote")
@Cacheable
public class EncounterTemplateClinicalNote extends LookupEntity {
    /**
     * The default value of the '{@link #getType() <em>Type</em>}' attribute.
     *
     * @see #getType()
     */
    protected static final SOEPRuleType TYPE_EDEFAULT = SOEPRuleType.SUBJECTIVE;

    /**
     * The cached value of the '{@link #getType() <em>Type</em>}' attribute.
     *
     * @see #getType()
     */
    private SOEPRuleType type;

    /**
     * The default value of the '{@link #getIcpc2Code() <em>Icpc2 Code</em>}' attribute.
     *
     * @see #getIcpc2Code()
     */
    protected static final String ICPC2_CODE_EDEFAULT = null;

    /**
     * The cached value of the '{@link #getIcpc2Code() <em>Icpc2 Code</em>}' attribute.
     *
     * @see #getIcpc2Code()
     */
    private String icpc2Code;

    /**
     * The default value of the '{@link #getIcd10Code() <em>Icd10 Code</em>}' attribute.
     *
     * @see #getIcd10Code()
     */
    protected static final String ICD10_CODE_EDEFAULT = null;

    /**
     * The cached value of the '{@link #getIcd10Code() <em>Icd10 Code</em>}' attribute.
     *
     * @see #getIcd10Code()
     */
    private String icd10Code;

    /**
     * The default value of the '{@link #getIbuiCode() <em>Ibui Code</em>}' attribute.
     *
     * @see #getIbuiCode()
     */
    protected static final String IBUI_CODE_EDEFAULT = null;

    /**
     * The cached value of the '{@link #getIbuiCode() <em>Ibui Code</em>}' attribute.
     *
     * @see #getIbuiCode()
     */
    private String ibuiCode;

    /**
     * The default value of the '{@link #getDescriptionNL() <em>Description NL</em>}' attribute.
     *
     * @see #getDescriptionNL()
     */
    protected static final String DESCRIPTION_NL_EDEFAULT = null;

    /**
     * The cached value of the '{@link #getDescriptionNL() <em>Description NL</em>}' attribute.
     *
     * @see #getDescriptionNL()
     */
    private String descriptionNL;

    /**
     * The default value of the '{@link #getDescriptionFR() <em>Description FR</em>}' attribute.
     *
     * @see #getDescriptionFR()
     */
    protected static final String DESCRIPTION_FR_EDEFAULT = null;

    /**
     * The cached value of the '{@link #getDescriptionFR() <em>Description FR</em>}' attribute.
     *
     * @see #getDescriptionFR()
     */
    private String descriptionFR;

    /**
     * The cached value of the '{@link #getEncounterTemplate() <em>Encounter Template</em>}' reference.
     *
     * @see #getEncounterTemplate()
     */
    private EncounterTemplate encounterTemplate;

    /**
     * Mapping annotations sit on the getters. EnumType.STRING stores the constant's name rather
     * than its ordinal, so reordering the SOEPRuleType constants leaves stored rows readable,
     * while renaming a constant does not.
     */
    @Column
    @Enumerated(EnumType.STRING)
    public SOEPRuleType getType() {
        return type;
    }

    /**
     * Accepts null. The field has no initializer, so a new instance holds null until this setter
     * runs, whereas eUnset(1) stores SUBJECTIVE instead.
     */
    public void setType(SOEPRuleType newType) {
        type = newType;
    }

    @Column
    public String getIcpc2Code() {
        return icpc2Code;
    }

    public void setIcpc2Code(String newIcpc2Code) {
        icpc2Code = newIcpc2Code;
    }

    @Column
    public String getIcd10Code() {
        return icd10Code;
    }

    public void setIcd10Code(String newIcd10Code) {
        icd10Code = newIcd10Code;
    }

    @Column
    public String getIbuiCode() {
        return ibuiCode;
    }

    public void setIbuiCode(String newIbuiCode) {
        ibuiCode = newIbuiCode;
    }

    @Column
    public String getDescriptionNL() {
        return descriptionNL;
    }

    public void setDescriptionNL(String newDescriptionNL) {
        descriptionNL = newDescriptionNL;
    }

    @Column
    public String getDescriptionFR() {
        return descriptionFR;
    }

    public void setDescriptionFR(String newDescriptionFR) {
        descriptionFR = newDescriptionFR;
    }

    /**
     * No join column name is given, so the persistence provider's default column naming applies to
     * this reference.
     */
    @ManyToOne
    public EncounterTemplate getEncounterTemplate() {
        return encounterTemplate;
    }

    public void setEncounterTemplate(EncounterTemplate newEncounterTemplate) {
        encounterTemplate = newEncounterTemplate;
    }

    /**
     * Reads the field directly. eGet calls this method when its resolve flag is false, and in this
     * class it returns the same object as getEncounterTemplate.
     */
    public EncounterTemplate basicGetEncounterTemplate() {
        return encounterTemplate;
    }

    /**
     * Sends a feature ID to the matching getter; for example, eGet(3, true, false) returns
     * getIcd10Code(). The numbers 1 to 7 must mean the same feature in eGet, eSet, eUnset and
     * eIsSet, or generic access would read one field and write another.
     */
    @Override
    public Object eGet(int featureID, boolean resolve, boolean coreType) {
        switch (featureID) {
            case 1:
                return getType();
            case 2:
                return getIcpc2Code();
            case 3:
                return getIcd10Code();
            case 4:
                return getIbuiCode();
            case 5:
                return getDescriptionNL();
            case 6:
                return getDescriptionFR();
            case 7:
                if (resolve) {
                    return getEncounterTemplate();
                }
                return basicGetEncounterTemplate();
        }
        return super.eGet(featureID, resolve, coreType);
    }

    /**
     * Casts newValue to the feature's type before calling the setter. A value of the wrong type
     * throws ClassCastException, while null passes the cast and clears the field.
     */
    @Override
    public void eSet(int featureID, Object newValue) {
        switch (featureID) {
            case 1:
                setType((SOEPRuleType) newValue);
                return;
            case 2:
                setIcpc2Code((String) newValue);
                return;
            case 3:
                setIcd10Code((String) newValue);
                return;
            case 4:
                setIbuiCode((String) newValue);
                return;
            case 5:
                setDescriptionNL((String) newValue);
                return;
            case 6:
                setDescriptionFR((String) newValue);
                return;
            case 7:
                setEncounterTemplate((EncounterTemplate) newValue);
                return;
        }
        super.eSet(featureID, newValue);
    }

    /**
     * Resets one feature to its default: SUBJECTIVE for the type, and null for the strings and the
     * reference. After eUnset(1), eIsSet(1) returns false.
     */
    @Override
    public void eUnset(int featureID) {
        switch (featureID) {
            case 1:
                setType(TYPE_EDEFAULT);
                return;
            case 2:
                setIcpc2Code(ICPC2_CODE_EDEFAULT);
                return;
            case 3:
                setIcd10Code(ICD10_CODE_EDEFAULT);
                return;
            case 4:
                setIbuiCode(IBUI_CODE_EDEFAULT);
                return;
            case 5:
                setDescriptionNL(DESCRIPTION_NL_EDEFAULT);
                return;
            case 6:
                setDescriptionFR(DESCRIPTION_FR_EDEFAULT);
                return;
            case 7:
                setEncounterTemplate((EncounterTemplate) null);
                return;
        }
        super.eUnset(featureID);
    }

    @Override
    public boolean eIsSet(int featureID) {
        switch (featureID) {
            case 1:
                // This is an identity comparison with SUBJECTIVE, so any other constant, and also
                // null, counts as set.
                return type != TYPE_EDEFAULT;
            case 2:
                // Every string default is null, so each of these ternaries reduces to a non-null
                // check on its field; the equals branch would only run if a default were given a
                // value.
                return ICPC2_CODE_EDEFAULT == null ? icpc2Code != null : !ICPC2_CODE_EDEFAULT.equals(icpc2Code);
            case 3:
                return ICD10_CODE_EDEFAULT == null ? icd10Code != null : !ICD10_CODE_EDEFAULT.equals(icd10Code);
            case 4:
                return IBUI_CODE_EDEFAULT == null ? ibuiCode != null : !IBUI_CODE_EDEFAULT.equals(ibuiCode);
            case 5:
                return DESCRIPTION_NL_EDEFAULT == null ? descriptionNL != null : !DESCRIPTION_NL_EDEFAULT.equals(descriptionNL);
            case 6:
                return DESCRIPTION_FR_EDEFAULT == null ? descriptionFR != null : !DESCRIPTION_FR_EDEFAULT.equals(descriptionFR);
            case 7:
                // Reads the field directly rather than through getEncounterTemplate, so only the
                // presence of the reference is tested.
                return encounterTemplate != null;
        }
        return super.eIsSet(featureID);
    }

    /**
     * A proxy returns only LookupEntity's text. Otherwise the six attributes follow in
     * parentheses, e.g. " (type: SUBJECTIVE, icpc2Code: null, ...)". Null fields print as the word
     * null, and the encounterTemplate reference is left out.
     */
    @Override
    public String toString() {
        if (eIsProxy()) {
            return super.toString();
        }

        StringBuilder result = new StringBuilder(super.toString());
        result.append(" (type: ");
        result.append(type);
        result.append(", icpc2Code: ");
        result.append(icpc2Code);
        result.append(", icd10Code: ");
        result.append(icd10Code);
        result.append(", ibuiCode: ");
        result.append(ibuiCode);
        result.append(", descriptionNL: ");
        result.append(descriptionNL);
        result.append(", descriptionFR: ");
        result.append(descriptionFR);
        result.append(')');
        return result.toString();
    }

    /**
     * Supplies this type's EClass from the LookupPackage singleton.
     */
    @Override
    protected EClass eStaticClass() {
        return LookupPackage.eINSTANCE.getEncounterTemplateClinicalNote();
    }

} // EncounterTemplateClinicalNote
