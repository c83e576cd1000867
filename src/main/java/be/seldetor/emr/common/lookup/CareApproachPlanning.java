/*
 * Holds one built-in care planning template as a cached JPA lookup row. Each row points to a care
 * approach (an EnrollmentType) and a planning type. It also carries a title with its code and code
 * type, a description, a language, a condition string, and two value-and-unit pairs: one for
 * recurrence and one for an offset from the inscription date. The getters and setters only store
 * what they are given, so paired fields such as recurrenceValue and recurrenceUnit can be set
 * separately and nothing checks that both are present. The eGet, eSet, eUnset and eIsSet switches
 * expose the fourteen features as EMF feature IDs 1 to 14, treating the two references apart from
 * the attributes, and any other ID goes to LookupEntity.
 */
package be.seldetor.emr.common.lookup;

import be.seldetor.emr.common.enums.medical.TitleCodeType;

import jakarta.persistence.Cacheable;
import jakarta.persistence.CascadeType;
import jakarta.persistence.Column;
import jakarta.persistence.Entity;
import jakarta.persistence.EnumType;
import jakarta.persistence.Enumerated;
import jakarta.persistence.JoinColumn;
import jakarta.persistence.OneToOne;
import jakarta.persistence.Table;

import org.eclipse.emf.ecore.EClass;

/**
 * Rows live in BUILT_IN_CARE_APPROACH_PLANNING and may be held in the JPA shared cache. The
 * EDEFAULT constants below are written back by eUnset and compared by eIsSet, so each one sets
 * both the reset value and the test for whether an attribute is set.
 */
@Entity
@Table(name = "BUILT_IN_CARE_APPROACH_PLANNING")
@Cacheable
public class CareApproachPlanning extends LookupEntity {

    /**
     * The default value of the '{@link #getForAllUsers() <em>For All Users</em>}' attribute.
     * @see #getForAllUsers()
     */
    protected static final Boolean FOR_ALL_USERS_EDEFAULT = null;

    /**
     * The cached value of the '{@link #getForAllUsers() <em>For All Users</em>}' attribute.
     * @see #getForAllUsers()
     */
    private Boolean forAllUsers = FOR_ALL_USERS_EDEFAULT;

    /**
     * The cached value of the '{@link #getCareApproach() <em>Care Approach</em>}' reference.
     * @see #getCareApproach()
     */
    private EnrollmentType careApproach;

    /**
     * The default value of the '{@link #getCondition() <em>Condition</em>}' attribute.
     * @see #getCondition()
     */
    protected static final String CONDITION_EDEFAULT = null;

    /**
     * The cached value of the '{@link #getCondition() <em>Condition</em>}' attribute.
     * @see #getCondition()
     */
    private String condition = CONDITION_EDEFAULT;

    /**
     * The default value of the '{@link #getTypeValue() <em>Type Value</em>}' attribute.
     * @see #getTypeValue()
     */
    protected static final String TYPE_VALUE_EDEFAULT = null;

    /**
     * The cached value of the '{@link #getTypeValue() <em>Type Value</em>}' attribute.
     * @see #getTypeValue()
     */
    private String typeValue = TYPE_VALUE_EDEFAULT;

    /**
     * The default value of the '{@link #getTitle() <em>Title</em>}' attribute.
     * @see #getTitle()
     */
    protected static final String TITLE_EDEFAULT = null;

    /**
     * The cached value of the '{@link #getTitle() <em>Title</em>}' attribute.
     * @see #getTitle()
     */
    private String title = TITLE_EDEFAULT;

    /**
     * The default value of the '{@link #getTitleCode() <em>Title Code</em>}' attribute.
     * @see #getTitleCode()
     */
    protected static final String TITLE_CODE_EDEFAULT = null;

    /**
     * The cached value of the '{@link #getTitleCode() <em>Title Code</em>}' attribute.
     * @see #getTitleCode()
     */
    private String titleCode = TITLE_CODE_EDEFAULT;

    /**
     * The default value of the '{@link #getTitleCodeType() <em>Title Code Type</em>}' attribute.
     * @see #getTitleCodeType()
     */
    protected static final TitleCodeType TITLE_CODE_TYPE_EDEFAULT = TitleCodeType.CNK;

    /**
     * The cached value of the '{@link #getTitleCodeType() <em>Title Code Type</em>}' attribute.
     * @see #getTitleCodeType()
     */
    private TitleCodeType titleCodeType = TITLE_CODE_TYPE_EDEFAULT;

    /**
     * The default value of the '{@link #getDescription() <em>Description</em>}' attribute.
     * @see #getDescription()
     */
    protected static final String DESCRIPTION_EDEFAULT = null;

    /**
     * The cached value of the '{@link #getDescription() <em>Description</em>}' attribute.
     * @see #getDescription()
     */
    private String description = DESCRIPTION_EDEFAULT;

    /**
     * The default value of the '{@link #getRecurrenceValue() <em>Recurrence Value</em>}' attribute.
     * @see #getRecurrenceValue()
     */
    protected static final Long RECURRENCE_VALUE_EDEFAULT = null;

    /**
     * The cached value of the '{@link #getRecurrenceValue() <em>Recurrence Value</em>}' attribute.
     * @see #getRecurrenceValue()
     */
    private Long recurrenceValue = RECURRENCE_VALUE_EDEFAULT;

    /**
     * The default value of the '{@link #getInscriptionDateDiffValue() <em>Inscription Date Diff Value</em>}'
     * attribute.
     * @see #getInscriptionDateDiffValue()
     */
    protected static final Long INSCRIPTION_DATE_DIFF_VALUE_EDEFAULT = null;

    /**
     * The cached value of the '{@link #getInscriptionDateDiffValue() <em>Inscription Date Diff Value</em>}' attribute.
     * @see #getInscriptionDateDiffValue()
     */
    private Long inscriptionDateDiffValue = INSCRIPTION_DATE_DIFF_VALUE_EDEFAULT;

    /**
     * The default value of the '{@link #getInscriptionDateDiffUnit() <em>Inscription Date Diff Unit</em>}' attribute.
     * @see #getInscriptionDateDiffUnit()
     */
    protected static final String INSCRIPTION_DATE_DIFF_UNIT_EDEFAULT = null;

    /**
     * The cached value of the '{@link #getInscriptionDateDiffUnit() <em>Inscription Date Diff Unit</em>}' attribute.
     * @see #getInscriptionDateDiffUnit()
     */
    private String inscriptionDateDiffUnit = INSCRIPTION_DATE_DIFF_UNIT_EDEFAULT;

    /**
     * The default value of the '{@link #getLanguage() <em>Language</em>}' attribute.
     * @see #getLanguage()
     */
    protected static final String LANGUAGE_EDEFAULT = null;

    /**
     * The cached value of the '{@link #getLanguage() <em>Language</em>}' attribute.
     * @see #getLanguage()
     */
    private String language = LANGUAGE_EDEFAULT;

    /**
     * The cached value of the '{@link #getTypeCode() <em>Type Code</em>}' reference.
     * @see #getTypeCode()
     */
    private PlanningType typeCode;

    /**
     * The default value of the '{@link #getRecurrenceUnit() <em>Recurrence Unit</em>}' attribute.
     * @see #getRecurrenceUnit()
     */
    protected static final String RECURRENCE_UNIT_EDEFAULT = null;

    /**
     * The cached value of the '{@link #getRecurrenceUnit() <em>Recurrence Unit</em>}' attribute.
     * @see #getRecurrenceUnit()
     */
    private String recurrenceUnit = RECURRENCE_UNIT_EDEFAULT;

    /**
     * Nullable Boolean with a null default, so a row can hold true, false or no value at all, and
     * eIsSet reports only the last as unset.
     */
    public Boolean getForAllUsers() {
        return forAllUsers;
    }

    /**
     * Stores the value as given; null is accepted and makes eIsSet report the feature as unset.
     */
    public void setForAllUsers(Boolean newForAllUsers) {
        forAllUsers = newForAllUsers;
    }

    /**
     * One-to-one join through column Careapproach with CascadeType.ALL. Persist, merge, remove,
     * refresh and detach on this row therefore also reach the referenced EnrollmentType, removal
     * included.
     */
    @OneToOne(cascade = { CascadeType.ALL }, targetEntity = EnrollmentType.class)
    @JoinColumn(name = "Careapproach")
    public EnrollmentType getCareApproach() {
        return careApproach;
    }

    public void setCareApproach(EnrollmentType newCareApproach) {
        careApproach = newCareApproach;
    }

    /**
     * Returns the same field as getCareApproach, so in this class the resolve flag in eGet yields
     * the same object either way.
     */
    public EnrollmentType basicGetCareApproach() {
        return careApproach;
    }

    /**
     * Kept as an uninterpreted string; nothing in this class parses or checks it.
     */
    public String getCondition() {
        return condition;
    }

    public void setCondition(String newCondition) {
        condition = newCondition;
    }

    /**
     * A plain string kept separately from the typeCode reference; neither setter reads or updates
     * the other.
     */
    public String getTypeValue() {
        return typeValue;
    }

    public void setTypeValue(String newTypeValue) {
        typeValue = newTypeValue;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String newTitle) {
        title = newTitle;
    }

    /**
     * Paired with titleCodeType, but the two are set separately and neither setter checks the
     * other.
     */
    public String getTitleCode() {
        return titleCode;
    }

    public void setTitleCode(String newTitleCode) {
        titleCode = newTitleCode;
    }

    /**
     * Stored by constant name in a column that allows null. The field starts as
     * TITLE_CODE_TYPE_EDEFAULT, and eUnset writes the default back.
     */
    @Enumerated(EnumType.STRING)
    @Column(nullable = true)
    public TitleCodeType getTitleCodeType() {
        return titleCodeType;
    }

    public void setTitleCodeType(TitleCodeType newTitleCodeType) {
        titleCodeType = newTitleCodeType;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String newDescription) {
        description = newDescription;
    }

    /**
     * Numeric half of the recurrence. Its unit is the free string recurrenceUnit, and both default
     * to null.
     */
    public Long getRecurrenceValue() {
        return recurrenceValue;
    }

    public void setRecurrenceValue(Long newRecurrenceValue) {
        recurrenceValue = newRecurrenceValue;
    }

    /**
     * The column name is given explicitly, so renaming this property does not move the column. The
     * same holds for the unit below.
     */
    @Column(name = "INSCRIPTIONDATE_VALUE_DIFF")
    public Long getInscriptionDateDiffValue() {
        return inscriptionDateDiffValue;
    }

    public void setInscriptionDateDiffValue(Long newInscriptionDateDiffValue) {
        inscriptionDateDiffValue = newInscriptionDateDiffValue;
    }

    /**
     * Unit for inscriptionDateDiffValue, kept as a free string; this class checks no allowed set
     * of units.
     */
    @Column(name = "INSCRIPTIONDATE_UNIT_DIFF")
    public String getInscriptionDateDiffUnit() {
        return inscriptionDateDiffUnit;
    }

    public void setInscriptionDateDiffUnit(String newInscriptionDateDiffUnit) {
        inscriptionDateDiffUnit = newInscriptionDateDiffUnit;
    }

    /**
     * Free string with a null default; no language format is enforced here.
     */
    public String getLanguage() {
        return language;
    }

    public void setLanguage(String newLanguage) {
        language = newLanguage;
    }

    /**
     * One-to-one join through column TypeCode with CascadeType.ALL, so operations on this row
     * cascade to the referenced PlanningType, removal included.
     */
    @OneToOne(cascade = { CascadeType.ALL }, targetEntity = PlanningType.class)
    @JoinColumn(name = "TypeCode")
    public PlanningType getTypeCode() {
        return typeCode;
    }

    public void setTypeCode(PlanningType newTypeCode) {
        typeCode = newTypeCode;
    }

    /**
     * Returns the same field as getTypeCode, so resolving or not makes no difference in this
     * class.
     */
    public PlanningType basicGetTypeCode() {
        return typeCode;
    }

    /**
     * Unit for recurrenceValue, kept as a free string with a null default.
     */
    public String getRecurrenceUnit() {
        return recurrenceUnit;
    }

    public void setRecurrenceUnit(String newRecurrenceUnit) {
        recurrenceUnit = newRecurrenceUnit;
    }

    /**
     * Feature IDs 1 to 14 follow field declaration order. For the references at IDs 2 and 13,
     * resolve chooses between getX and basicGetX, which here return the same field. coreType is
     * only passed on to the superclass.
     */
    @Override
    public Object eGet(int featureID, boolean resolve, boolean coreType) {
        switch (featureID) {
            case 1:
                return getForAllUsers();
            case 2:
                if (resolve) {
                    return getCareApproach();
                }
                return basicGetCareApproach();
            case 3:
                return getCondition();
            case 4:
                return getTypeValue();
            case 5:
                return getTitle();
            case 6:
                return getTitleCode();
            case 7:
                return getTitleCodeType();
            case 8:
                return getDescription();
            case 9:
                return getRecurrenceValue();
            case 10:
                return getInscriptionDateDiffValue();
            case 11:
                return getInscriptionDateDiffUnit();
            case 12:
                return getLanguage();
            case 13:
                if (resolve) {
                    return getTypeCode();
                }
                return basicGetTypeCode();
            case 14:
                return getRecurrenceUnit();
        }
        return super.eGet(featureID, resolve, coreType);
    }

    /**
     * Casts the value to the feature's type, so a value of the wrong type throws
     * ClassCastException while null clears the feature. References at IDs 2 and 13 are replaced by
     * plain assignment.
     */
    @Override
    public void eSet(int featureID, Object newValue) {
        switch (featureID) {
            case 1:
                setForAllUsers((Boolean) newValue);
                return;
            case 2:
                setCareApproach((EnrollmentType) newValue);
                return;
            case 3:
                setCondition((String) newValue);
                return;
            case 4:
                setTypeValue((String) newValue);
                return;
            case 5:
                setTitle((String) newValue);
                return;
            case 6:
                setTitleCode((String) newValue);
                return;
            case 7:
                setTitleCodeType((TitleCodeType) newValue);
                return;
            case 8:
                setDescription((String) newValue);
                return;
            case 9:
                setRecurrenceValue((Long) newValue);
                return;
            case 10:
                setInscriptionDateDiffValue((Long) newValue);
                return;
            case 11:
                setInscriptionDateDiffUnit((String) newValue);
                return;
            case 12:
                setLanguage((String) newValue);
                return;
            case 13:
                setTypeCode((PlanningType) newValue);
                return;
            case 14:
                setRecurrenceUnit((String) newValue);
                return;
        }
        super.eSet(featureID, newValue);
    }

    /**
     * Attributes get their EDEFAULT, which is null for all but titleCodeType, which becomes CNK.
     * The references at IDs 2 and 13 have no default constant and are set to null.
     */
    @Override
    public void eUnset(int featureID) {
        switch (featureID) {
            case 1:
                setForAllUsers(FOR_ALL_USERS_EDEFAULT);
                return;
            case 2:
                setCareApproach((EnrollmentType) null);
                return;
            case 3:
                setCondition(CONDITION_EDEFAULT);
                return;
            case 4:
                setTypeValue(TYPE_VALUE_EDEFAULT);
                return;
            case 5:
                setTitle(TITLE_EDEFAULT);
                return;
            case 6:
                setTitleCode(TITLE_CODE_EDEFAULT);
                return;
            case 7:
                setTitleCodeType(TITLE_CODE_TYPE_EDEFAULT);
                return;
            case 8:
                setDescription(DESCRIPTION_EDEFAULT);
                return;
            case 9:
                setRecurrenceValue(RECURRENCE_VALUE_EDEFAULT);
                return;
            case 10:
                setInscriptionDateDiffValue(INSCRIPTION_DATE_DIFF_VALUE_EDEFAULT);
                return;
            case 11:
                setInscriptionDateDiffUnit(INSCRIPTION_DATE_DIFF_UNIT_EDEFAULT);
                return;
            case 12:
                setLanguage(LANGUAGE_EDEFAULT);
                return;
            case 13:
                setTypeCode((PlanningType) null);
                return;
            case 14:
                setRecurrenceUnit(RECURRENCE_UNIT_EDEFAULT);
                return;
        }
        super.eUnset(featureID);
    }

    /**
     * References count as set when they are non-null. Attributes are compared with their EDEFAULT,
     * which is a non-null test wherever the default is null.
     */
    @Override
    public boolean eIsSet(int featureID) {
        switch (featureID) {
            case 1:
                return FOR_ALL_USERS_EDEFAULT == null ? forAllUsers != null : !FOR_ALL_USERS_EDEFAULT.equals(forAllUsers);
            case 2:
                return careApproach != null;
            case 3:
                return CONDITION_EDEFAULT == null ? condition != null : !CONDITION_EDEFAULT.equals(condition);
            case 4:
                return TYPE_VALUE_EDEFAULT == null ? typeValue != null : !TYPE_VALUE_EDEFAULT.equals(typeValue);
            case 5:
                return TITLE_EDEFAULT == null ? title != null : !TITLE_EDEFAULT.equals(title);
            case 6:
                return TITLE_CODE_EDEFAULT == null ? titleCode != null : !TITLE_CODE_EDEFAULT.equals(titleCode);
            case 7:
                // Identity test against CNK: only CNK counts as unset, so a null titleCodeType
                // reports set until eUnset writes CNK.
                return titleCodeType != TITLE_CODE_TYPE_EDEFAULT;
            case 8:
                return DESCRIPTION_EDEFAULT == null ? description != null : !DESCRIPTION_EDEFAULT.equals(description);
            case 9:
                return RECURRENCE_VALUE_EDEFAULT == null ? recurrenceValue != null : !RECURRENCE_VALUE_EDEFAULT.equals(recurrenceValue);
            case 10:
                return INSCRIPTION_DATE_DIFF_VALUE_EDEFAULT == null ? inscriptionDateDiffValue != null : !INSCRIPTION_DATE_DIFF_VALUE_EDEFAULT.equals(inscriptionDateDiffValue);
            case 11:
                return INSCRIPTION_DATE_DIFF_UNIT_EDEFAULT == null ? inscriptionDateDiffUnit != null : !INSCRIPTION_DATE_DIFF_UNIT_EDEFAULT.equals(inscriptionDateDiffUnit);
            case 12:
                return LANGUAGE_EDEFAULT == null ? language != null : !LANGUAGE_EDEFAULT.equals(language);
            case 13:
                return typeCode != null;
            case 14:
                return RECURRENCE_UNIT_EDEFAULT == null ? recurrenceUnit != null : !RECURRENCE_UNIT_EDEFAULT.equals(recurrenceUnit);
        }
        return super.eIsSet(featureID);
    }

    /**
     * A proxy prints only the superclass text. Otherwise the twelve attributes are listed but the
     * careApproach and typeCode references are not, so printing a row never calls into the
     * referenced entities.
     */
    @Override
    public String toString() {
        if (eIsProxy()) {
            return super.toString();
        }

        StringBuilder result = new StringBuilder(super.toString());
        result.append(" (forAllUsers: ");
        result.append(forAllUsers);
        result.append(", condition: ");
        result.append(condition);
        result.append(", typeValue: ");
        result.append(typeValue);
        result.append(", title: ");
        result.append(title);
        result.append(", titleCode: ");
        result.append(titleCode);
        result.append(", titleCodeType: ");
        result.append(titleCodeType);
        result.append(", description: ");
        result.append(description);
        result.append(", recurrenceValue: ");
        result.append(recurrenceValue);
        result.append(", inscriptionDateDiffValue: ");
        result.append(inscriptionDateDiffValue);
        result.append(", inscriptionDateDiffUnit: ");
        result.append(inscriptionDateDiffUnit);
        result.append(", language: ");
        result.append(language);
        result.append(", recurrenceUnit: ");
        result.append(recurrenceUnit);
        result.append(')');
        return result.toString();
    }

    /**
     * Returns the LookupPackage metadata class whose features the reflective IDs 1 to 14 above
     * refer to.
     */
    @Override
    protected EClass eStaticClass() {
        return LookupPackage.eINSTANCE.getCareApproachPlanning();
    }

}
