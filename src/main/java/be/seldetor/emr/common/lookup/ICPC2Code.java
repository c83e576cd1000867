/*
 * Holds one lookup row of a two-language (NL and FR) code thesaurus: a code, paired text fields, a
 * link to an ICPC2Chapter and a nullable deleted flag. JPA maps the getters to the
 * Thesaurus_ICPC2Code table, with the long texts stored as large objects. The same state is also
 * reachable through the EMF reflective methods eGet, eSet, eUnset and eIsSet. These route numbered
 * feature IDs 1 to 15 to the typed getters and setters, and pass any other ID to the superclass.
 * getDescription picks the French or Dutch description for a Language value.
 */
package be.seldetor.emr.common.lookup;

import be.seldetor.emr.common.enums.Language;

import jakarta.persistence.Cacheable;
import jakarta.persistence.Entity;
import jakarta.persistence.JoinColumn;
import jakarta.persistence.Lob;
import jakarta.persistence.ManyToOne;
import jakarta.persistence.Table;
import jakarta.persistence.Transient;

import org.eclipse.emf.ecore.EClass;

@Entity
@Table(name = "Thesaurus_ICPC2Code")
@Cacheable
public class ICPC2Code extends LookupEntity {

    /**
     * Every *_EDEFAULT constant in this class is null. eUnset writes these values back, and eIsSet
     * compares against them, so "set" means non-null for every feature.
     */
    protected static final String ICPC2_CODE_EDEFAULT = null;
    private String icpc2Code;
    protected static final String DESCRIPTION_NL_EDEFAULT = null;
    private String descriptionNL;
    protected static final String DESCRIPTION_FR_EDEFAULT = null;
    private String descriptionFR;
    protected static final String INCLUSION_NL_EDEFAULT = null;
    private String inclusionNL;
    protected static final String INCLUSION_FR_EDEFAULT = null;
    private String inclusionFR;
    protected static final String EXCLUSION_NL_EDEFAULT = null;
    private String exclusionNL;
    protected static final String EXCLUSION_FR_EDEFAULT = null;
    private String exclusionFR;
    protected static final String CRITERIA_NL_EDEFAULT = null;
    private String criteriaNL;
    protected static final String CRITERIA_FR_EDEFAULT = null;
    private String criteriaFR;
    protected static final String CONSIDER_NL_EDEFAULT = null;
    private String considerNL;
    protected static final String CONSIDER_FR_EDEFAULT = null;
    private String considerFR;
    protected static final String NOTE_NL_EDEFAULT = null;
    private String noteNL;
    protected static final String NOTE_FR_EDEFAULT = null;
    private String noteFR;
    /**
     * Has no EDEFAULT constant, so eUnset clears it by passing a literal null and eIsSet tests it
     * for null directly.
     */
    private ICPC2Chapter icpc2Chapter;
    protected static final Boolean DELETED_EDEFAULT = null;
    /**
     * A Boolean rather than a boolean, so it has three states: null, true and false. Only null
     * counts as unset in eIsSet.
     */
    private Boolean deleted;

    public String getIcpc2Code() {
        return icpc2Code;
    }

    public void setIcpc2Code(final String newIcpc2Code) {
        icpc2Code = newIcpc2Code;
    }

    @Lob
    public String getDescriptionNL() {
        return descriptionNL;
    }

    public void setDescriptionNL(final String newDescriptionNL) {
        descriptionNL = newDescriptionNL;
    }

    @Lob
    public String getDescriptionFR() {
        return descriptionFR;
    }

    public void setDescriptionFR(final String newDescriptionFR) {
        descriptionFR = newDescriptionFR;
    }

    @Lob
    public String getInclusionNL() {
        return inclusionNL;
    }

    public void setInclusionNL(final String newInclusionNL) {
        inclusionNL = newInclusionNL;
    }

    @Lob
    public String getInclusionFR() {
        return inclusionFR;
    }

    public void setInclusionFR(final String newInclusionFR) {
        inclusionFR = newInclusionFR;
    }

    @Lob
    public String getExclusionNL() {
        return exclusionNL;
    }

    public void setExclusionNL(final String newExclusionNL) {
        exclusionNL = newExclusionNL;
    }

    @Lob
    public String getExclusionFR() {
        return exclusionFR;
    }

    public void setExclusionFR(final String newExclusionFR) {
        exclusionFR = newExclusionFR;
    }

    @Lob
    public String getCriteriaNL() {
        return criteriaNL;
    }

    public void setCriteriaNL(final String newCriteriaNL) {
        criteriaNL = newCriteriaNL;
    }

    @Lob
    public String getCriteriaFR() {
        return criteriaFR;
    }

    public void setCriteriaFR(final String newCriteriaFR) {
        criteriaFR = newCriteriaFR;
    }

    @Lob
    public String getConsiderNL() {
        return considerNL;
    }

    public void setConsiderNL(final String newConsiderNL) {
        considerNL = newConsiderNL;
    }

    @Lob
    public String getConsiderFR() {
        return considerFR;
    }

    public void setConsiderFR(final String newConsiderFR) {
        considerFR = newConsiderFR;
    }

    @Lob
    public String getNoteNL() {
        return noteNL;
    }

    public void setNoteNL(final String newNoteNL) {
        noteNL = newNoteNL;
    }

    @Lob
    public String getNoteFR() {
        return noteFR;
    }

    public void setNoteFR(final String newNoteFR) {
        noteFR = newNoteFR;
    }

    /**
     * With insertable and updatable set to false, JPA only reads the icpc2ChapterId column through
     * this association. Calling setIcpc2Chapter changes the in-memory object, but it never changes
     * the stored foreign key on insert or update.
     */
    @ManyToOne
    @JoinColumn(name = "icpc2ChapterId", updatable = false, insertable = false)
    public ICPC2Chapter getIcpc2Chapter() {
        return icpc2Chapter;
    }

    public void setIcpc2Chapter(ICPC2Chapter newIcpc2Chapter) {
        icpc2Chapter = newIcpc2Chapter;
    }

    /**
     * Returns the same field as getIcpc2Chapter. eGet uses it when resolve is false, but either
     * branch currently yields the same object.
     */
    public ICPC2Chapter basicGetIcpc2Chapter() {
        return icpc2Chapter;
    }

    public Boolean getDeleted() {
        return deleted;
    }

    public void setDeleted(final Boolean newDeleted) {
        deleted = newDeleted;
    }

    /**
     * Maps an EMF feature ID to its typed getter: 1 is the code, 2 to 13 are the NL/FR text pairs
     * in declaration order (even IDs NL, odd IDs FR), 14 is the chapter and 15 is deleted. The
     * coreType flag is only passed on to the superclass for IDs outside 1 to 15.
     */
    @Override
    public Object eGet(final int featureID, final boolean resolve, final boolean coreType) {
        return switch (featureID) {
            case 1 -> getIcpc2Code();
            case 2 -> getDescriptionNL();
            case 3 -> getDescriptionFR();
            case 4 -> getInclusionNL();
            case 5 -> getInclusionFR();
            case 6 -> getExclusionNL();
            case 7 -> getExclusionFR();
            case 8 -> getCriteriaNL();
            case 9 -> getCriteriaFR();
            case 10 -> getConsiderNL();
            case 11 -> getConsiderFR();
            case 12 -> getNoteNL();
            case 13 -> getNoteFR();
            // The resolve flag picks between the two chapter accessors, which both return the
            // icpc2Chapter field.
            case 14 ->
                resolve ? getIcpc2Chapter() : basicGetIcpc2Chapter();
            case 15 -> getDeleted();
            default -> super.eGet(featureID, resolve, coreType);
        };
    }

    /**
     * Uses the same ID numbering as eGet. Each case casts newValue to the feature's type, so a
     * value of the wrong type throws ClassCastException, while null passes the cast and clears the
     * field. Each case returns, so super.eSet runs only for IDs outside 1 to 15.
     */
    @Override
    public void eSet(final int featureID, final Object newValue) {
        switch (featureID) {
            case 1:
                setIcpc2Code((String) newValue);
                return;
            case 2:
                setDescriptionNL((String) newValue);
                return;
            case 3:
                setDescriptionFR((String) newValue);
                return;
            case 4:
                setInclusionNL((String) newValue);
                return;
            case 5:
                setInclusionFR((String) newValue);
                return;
            case 6:
                setExclusionNL((String) newValue);
                return;
            case 7:
                setExclusionFR((String) newValue);
                return;
            case 8:
                setCriteriaNL((String) newValue);
                return;
            case 9:
                setCriteriaFR((String) newValue);
                return;
            case 10:
                setConsiderNL((String) newValue);
                return;
            case 11:
                setConsiderFR((String) newValue);
                return;
            case 12:
                setNoteNL((String) newValue);
                return;
            case 13:
                setNoteFR((String) newValue);
                return;
            case 14:
                setIcpc2Chapter((ICPC2Chapter) newValue);
                return;
            case 15:
                setDeleted((Boolean) newValue);
                return;
        }
        super.eSet(featureID, newValue);
    }

    /**
     * Restores a feature to its EDEFAULT value, which is null for all fifteen features here. After
     * this call, eIsSet reports false for that ID.
     */
    @Override
    public void eUnset(final int featureID) {
        switch (featureID) {
            case 1:
                setIcpc2Code(ICPC2Code.ICPC2_CODE_EDEFAULT);
                return;
            case 2:
                setDescriptionNL(ICPC2Code.DESCRIPTION_NL_EDEFAULT);
                return;
            case 3:
                setDescriptionFR(ICPC2Code.DESCRIPTION_FR_EDEFAULT);
                return;
            case 4:
                setInclusionNL(ICPC2Code.INCLUSION_NL_EDEFAULT);
                return;
            case 5:
                setInclusionFR(ICPC2Code.INCLUSION_FR_EDEFAULT);
                return;
            case 6:
                setExclusionNL(ICPC2Code.EXCLUSION_NL_EDEFAULT);
                return;
            case 7:
                setExclusionFR(ICPC2Code.EXCLUSION_FR_EDEFAULT);
                return;
            case 8:
                setCriteriaNL(ICPC2Code.CRITERIA_NL_EDEFAULT);
                return;
            case 9:
                setCriteriaFR(ICPC2Code.CRITERIA_FR_EDEFAULT);
                return;
            case 10:
                setConsiderNL(ICPC2Code.CONSIDER_NL_EDEFAULT);
                return;
            case 11:
                setConsiderFR(ICPC2Code.CONSIDER_FR_EDEFAULT);
                return;
            case 12:
                setNoteNL(ICPC2Code.NOTE_NL_EDEFAULT);
                return;
            case 13:
                setNoteFR(ICPC2Code.NOTE_FR_EDEFAULT);
                return;
            case 14:
                setIcpc2Chapter((ICPC2Chapter) null);
                return;
            case 15:
                setDeleted(ICPC2Code.DELETED_EDEFAULT);
                return;
        }
        super.eUnset(featureID);
    }

    /**
     * A feature counts as set when it differs from its default. Because every default is null,
     * each non-null branch of the ternaries is never taken, and the result is simply whether the
     * field is non-null. For example, an empty string in noteFR still counts as set (ID 13 returns
     * true).
     */
    @Override
    public boolean eIsSet(final int featureID) {
        return switch (featureID) {
            case 1 ->
                ICPC2Code.ICPC2_CODE_EDEFAULT == null
                        ? icpc2Code != null
                        : !ICPC2Code.ICPC2_CODE_EDEFAULT.equals(icpc2Code);
            case 2 ->
                ICPC2Code.DESCRIPTION_NL_EDEFAULT == null
                        ? descriptionNL != null
                        : !ICPC2Code.DESCRIPTION_NL_EDEFAULT.equals(descriptionNL);
            case 3 ->
                ICPC2Code.DESCRIPTION_FR_EDEFAULT == null
                        ? descriptionFR != null
                        : !ICPC2Code.DESCRIPTION_FR_EDEFAULT.equals(descriptionFR);
            case 4 ->
                ICPC2Code.INCLUSION_NL_EDEFAULT == null
                        ? inclusionNL != null
                        : !ICPC2Code.INCLUSION_NL_EDEFAULT.equals(inclusionNL);
            case 5 ->
                ICPC2Code.INCLUSION_FR_EDEFAULT == null
                        ? inclusionFR != null
                        : !ICPC2Code.INCLUSION_FR_EDEFAULT.equals(inclusionFR);
            case 6 ->
                ICPC2Code.EXCLUSION_NL_EDEFAULT == null
                        ? exclusionNL != null
                        : !ICPC2Code.EXCLUSION_NL_EDEFAULT.equals(exclusionNL);
            case 7 ->
                ICPC2Code.EXCLUSION_FR_EDEFAULT == null
                        ? exclusionFR != null
                        : !ICPC2Code.EXCLUSION_FR_EDEFAULT.equals(exclusionFR);
            case 8 ->
                ICPC2Code.CRITERIA_NL_EDEFAULT == null
                        ? criteriaNL != null
                        : !ICPC2Code.CRITERIA_NL_EDEFAULT.equals(criteriaNL);
            case 9 ->
                ICPC2Code.CRITERIA_FR_EDEFAULT == null
                        ? criteriaFR != null
                        : !ICPC2Code.CRITERIA_FR_EDEFAULT.equals(criteriaFR);
            case 10 ->
                ICPC2Code.CONSIDER_NL_EDEFAULT == null
                        ? considerNL != null
                        : !ICPC2Code.CONSIDER_NL_EDEFAULT.equals(considerNL);
            case 11 ->
                ICPC2Code.CONSIDER_FR_EDEFAULT == null
                        ? considerFR != null
                        : !ICPC2Code.CONSIDER_FR_EDEFAULT.equals(considerFR);
            case 12 ->
                ICPC2Code.NOTE_NL_EDEFAULT == null
                        ? noteNL != null
                        : !ICPC2Code.NOTE_NL_EDEFAULT.equals(noteNL);
            case 13 ->
                ICPC2Code.NOTE_FR_EDEFAULT == null
                        ? noteFR != null
                        : !ICPC2Code.NOTE_FR_EDEFAULT.equals(noteFR);
            // The chapter reference has no default constant, so it is set exactly when it is
            // non-null.
            case 14 -> icpc2Chapter != null;
            case 15 ->
                ICPC2Code.DELETED_EDEFAULT == null
                        ? deleted != null
                        : !ICPC2Code.DELETED_EDEFAULT.equals(deleted);
            default -> super.eIsSet(featureID);
        };
    }

    /**
     * Builds the code, a space and the Dutch description. A null part is written as the text
     * "null", so a code with no NL description prints as that code followed by " null".
     */
    @Override
    public String toString() {
        final StringBuffer sb = new StringBuffer();
        sb.append(getIcpc2Code());
        sb.append(" ");
        sb.append(getDescriptionNL());
        return sb.toString();
    }

    @Transient
    public String getDescription(Language language) {
        if (language == Language.FR) {
            return getDescriptionFR();
        }
        return getDescriptionNL();
    }

    /**
     * Gives EMF the metaclass for this type from the LookupPackage singleton, which the reflective
     * machinery of the EMF base classes uses.
     */
    @Override
    protected EClass eStaticClass() {
        return LookupPackage.eINSTANCE.getICPC2Code();
    }

}
