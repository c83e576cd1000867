/*
 * Defines a cached JPA entity for a built-in parameter set: a titled, language-tagged piece of
 * content with visibility flags, an age range, a gender, a sort order and the thesaurus links that
 * point back to it. The same data is reachable two ways, through the typed getters and setters and
 * through the reflective eGet, eSet, eUnset and eIsSet methods, which map feature IDs 1 to 12 onto
 * those accessors and send any other ID to the superclass. The *_EDEFAULT constants are the shared
 * defaults that eUnset restores and eIsSet compares against.
 */
package be.seldetor.emr.common.lookup;

import be.seldetor.emr.common.enums.Gender;
import be.seldetor.emr.common.enums.Language;
import be.seldetor.emr.common.utils.I18NUtility;

import jakarta.persistence.Cacheable;
import jakarta.persistence.Column;
import jakarta.persistence.Entity;
import jakarta.persistence.EnumType;
import jakarta.persistence.Enumerated;
import jakarta.persistence.FetchType;
import jakarta.persistence.Lob;
import jakarta.persistence.OneToMany;
import jakarta.persistence.Table;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import org.eclipse.emf.ecore.EClass;

@Entity
@Table(name = "BUILT_IN_PARAMETER_SET")
@Cacheable
public class BuiltInParameterSet extends LookupEntity {
    /**
     * Shared static instances built once when the class loads; only their title and sort order are
     * set and every other field stays null, so any change made to them is seen by every user of
     * the constants.
     */
    public static final BuiltInParameterSet ALL_NL;
    public static final BuiltInParameterSet ALL_FR;

    // Localized "all" entries, given the lowest sort order so they come first
    static {
        ALL_NL = new BuiltInParameterSet();
        ALL_NL.setTitle(I18NUtility.getMessageForLanguage("labresultsets.all", Language.NL));
        ALL_NL.setSortOrder(Integer.MIN_VALUE);
        ALL_FR = new BuiltInParameterSet();
        ALL_FR.setTitle(I18NUtility.getMessageForLanguage("labresultsets.all", Language.FR));
        ALL_FR.setSortOrder(Integer.MIN_VALUE);
    }

    /**
     * Default values used by eUnset and eIsSet; all are null except the gender default, so for
     * those features "unset" simply means null.
     */
    protected static final String LANGUAGE_EDEFAULT = null;
    private String language;
    protected static final String TITLE_EDEFAULT = null;
    private String title;
    protected static final String CONTENT_EDEFAULT = null;
    private String content;
    protected static final Boolean PLANNING_VISIBILITY_EDEFAULT = null;
    private Boolean planningVisibility;
    protected static final Boolean OUTDATED_EDEFAULT = null;
    private Boolean outdated;
    protected static final Boolean PARAMETER_SET_DROP_DOWN_VISIBILITY_EDEFAULT = null;
    private Boolean parameterSetDropDownVisibility;
    protected static final Boolean LAB_RESULT_SET_DROP_DOWN_VISIBILITY_EDEFAULT = null;
    protected Boolean labResultSetDropDownVisibility = LAB_RESULT_SET_DROP_DOWN_VISIBILITY_EDEFAULT;
    protected static final Integer FROM_AGE_EDEFAULT = null;
    private Integer fromAge;
    protected static final Integer TILL_AGE_EDEFAULT = null;
    private Integer tillAge;
    protected static final Integer SORT_ORDER_EDEFAULT = null;
    private Integer sortOrder;
    protected static final Gender GENDER_EDEFAULT = Gender.UNKNOWN;
    private Gender gender;
    /**
     * Left null until first read; getThesaurusLinks creates an empty list on demand.
     */
    private List<ThesaurusParameterSetLink> thesaurusLinks;


    public String getLanguage() {
        return language;
    }


    public void setLanguage(final String language) {
        this.language = language;
    }

    public String getTitle() {
        return title;
    }


    public void setTitle(final String title) {
        this.title = title;
    }


    /**
     * Mapped as a large object, so the content is not limited to an ordinary string column length.
     */
    @Lob
    public String getContent() {
        return content;
    }


    public void setContent(final String content) {
        this.content = content;
    }


    public Boolean getPlanningVisibility() {
        return planningVisibility;
    }


    public void setPlanningVisibility(final Boolean planningVisibility) {
        this.planningVisibility = planningVisibility;
    }


    public Boolean getOutdated() {
        return outdated;
    }

    public void setOutdated(final Boolean outdated) {
        this.outdated = outdated;
    }


    public Boolean getParameterSetDropDownVisibility() {
        return parameterSetDropDownVisibility;
    }


    public void setParameterSetDropDownVisibility(final Boolean parameterSetDropDownVisibility) {
        this.parameterSetDropDownVisibility = parameterSetDropDownVisibility;
    }


    public Boolean getLabResultSetDropDownVisibility() {
        return labResultSetDropDownVisibility;
    }


    public void setLabResultSetDropDownVisibility(final Boolean labResultSetDropDownVisibility) {
        this.labResultSetDropDownVisibility = labResultSetDropDownVisibility;
    }


    public Integer getFromAge() {
        return fromAge;
    }


    public void setFromAge(final Integer fromAge) {
        this.fromAge = fromAge;
    }


    public Integer getTillAge() {
        return tillAge;
    }


    public void setTillAge(final Integer tillAge) {
        this.tillAge = tillAge;
    }


    public Integer getSortOrder() {
        return sortOrder;
    }


    public void setSortOrder(final Integer sortOrder) {
        this.sortOrder = sortOrder;
    }


    /**
     * Stored as the enum constant's name, so renaming a Gender constant would leave existing rows
     * unreadable as that value.
     */
    @Column
    @Enumerated(EnumType.STRING)
    public Gender getGender() {
        return gender;
    }


    public void setGender(final Gender gender) {
        this.gender = gender;
    }


    /**
     * The inverse side of the relation, owned by the parameterSet property of
     * ThesaurusParameterSetLink, so JPA writes the link from that side and changing this list
     * alone does not change the stored links. The lazy creation means callers never receive null
     * here.
     */
    @OneToMany(mappedBy = "parameterSet", fetch = FetchType.EAGER)
    public List<ThesaurusParameterSetLink> getThesaurusLinks() {
        if (thesaurusLinks == null){
            thesaurusLinks = new ArrayList<>();
        }
        return thesaurusLinks;
    }


    /**
     * Accepts null; the next call to getThesaurusLinks then puts a new empty list in its place.
     */
    public void setThesaurusLinks(final List<ThesaurusParameterSetLink> thesaurusLinks) {
        this.thesaurusLinks = thesaurusLinks;
    }

    /**
     * Ignores resolve and coreType for its own features. Feature 12 returns the live list, so a
     * caller that changes it changes this entity.
     */
    @Override
    public Object eGet(int featureID, boolean resolve, boolean coreType) {
        switch (featureID) {
            case 1:
                return getLanguage();
            case 2:
                return getTitle();
            case 3:
                return getContent();
            case 4:
                return getPlanningVisibility();
            case 5:
                return getOutdated();
            case 6:
                return getParameterSetDropDownVisibility();
            case 7:
                return getLabResultSetDropDownVisibility();
            case 8:
                return getFromAge();
            case 9:
                return getTillAge();
            case 10:
                return getSortOrder();
            case 11:
                return getGender();
            case 12:
                return getThesaurusLinks();
        }
        return super.eGet(featureID, resolve, coreType);
    }

    /**
     * Casts the value to the feature's type, so a value of the wrong type throws
     * ClassCastException. Feature 12 refills the existing list instead of replacing it, so the
     * list instance stays the same; passing that same list as newValue clears it before the copy
     * and leaves it empty, and a null value fails inside addAll.
     */
    @SuppressWarnings("unchecked")
    @Override
    public void eSet(int featureID, Object newValue) {
        switch (featureID) {
            case 1:
                setLanguage((String) newValue);
                return;
            case 2:
                setTitle((String) newValue);
                return;
            case 3:
                setContent((String) newValue);
                return;
            case 4:
                setPlanningVisibility((Boolean) newValue);
                return;
            case 5:
                setOutdated((Boolean) newValue);
                return;
            case 6:
                setParameterSetDropDownVisibility((Boolean) newValue);
                return;
            case 7:
                setLabResultSetDropDownVisibility((Boolean) newValue);
                return;
            case 8:
                setFromAge((Integer) newValue);
                return;
            case 9:
                setTillAge((Integer) newValue);
                return;
            case 10:
                setSortOrder((Integer) newValue);
                return;
            case 11:
                setGender((Gender) newValue);
                return;
            case 12:
                getThesaurusLinks().clear();
                getThesaurusLinks().addAll((Collection<? extends ThesaurusParameterSetLink>) newValue);
                return;
        }
        super.eSet(featureID, newValue);
    }

    /**
     * Restores each feature's *_EDEFAULT value; for feature 12 it empties the list rather than
     * setting it to null.
     */
    @Override
    public void eUnset(int featureID) {
        switch (featureID) {
            case 1:
                setLanguage(LANGUAGE_EDEFAULT);
                return;
            case 2:
                setTitle(TITLE_EDEFAULT);
                return;
            case 3:
                setContent(CONTENT_EDEFAULT);
                return;
            case 4:
                setPlanningVisibility(PLANNING_VISIBILITY_EDEFAULT);
                return;
            case 5:
                setOutdated(OUTDATED_EDEFAULT);
                return;
            case 6:
                setParameterSetDropDownVisibility(PARAMETER_SET_DROP_DOWN_VISIBILITY_EDEFAULT);
                return;
            case 7:
                setLabResultSetDropDownVisibility(LAB_RESULT_SET_DROP_DOWN_VISIBILITY_EDEFAULT);
                return;
            case 8:
                setFromAge(FROM_AGE_EDEFAULT);
                return;
            case 9:
                setTillAge(TILL_AGE_EDEFAULT);
                return;
            case 10:
                setSortOrder(SORT_ORDER_EDEFAULT);
                return;
            case 11:
                setGender(GENDER_EDEFAULT);
                return;
            case 12:
                getThesaurusLinks().clear();
                return;
        }
        super.eUnset(featureID);
    }

    /**
     * With a null default, a feature counts as set exactly when its field is non-null, and the
     * list counts as set only when it holds at least one element. Gender is compared with UNKNOWN
     * by identity, so a new instance, whose gender is still null, reports feature 11 as set until
     * eUnset or setGender assigns UNKNOWN.
     */
    @Override
    public boolean eIsSet(int featureID) {
        switch (featureID) {
            case 1:
                return LANGUAGE_EDEFAULT == null ? language != null : !LANGUAGE_EDEFAULT.equals(language);
            case 2:
                return TITLE_EDEFAULT == null ? title != null : !TITLE_EDEFAULT.equals(title);
            case 3:
                return CONTENT_EDEFAULT == null ? content != null : !CONTENT_EDEFAULT.equals(content);
            case 4:
                return PLANNING_VISIBILITY_EDEFAULT == null ? planningVisibility != null : !PLANNING_VISIBILITY_EDEFAULT.equals(planningVisibility);
            case 5:
                return OUTDATED_EDEFAULT == null ? outdated != null : !OUTDATED_EDEFAULT.equals(outdated);
            case 6:
                return PARAMETER_SET_DROP_DOWN_VISIBILITY_EDEFAULT == null ? parameterSetDropDownVisibility != null : !PARAMETER_SET_DROP_DOWN_VISIBILITY_EDEFAULT.equals(parameterSetDropDownVisibility);
            case 7:
                return LAB_RESULT_SET_DROP_DOWN_VISIBILITY_EDEFAULT == null ? labResultSetDropDownVisibility != null : !LAB_RESULT_SET_DROP_DOWN_VISIBILITY_EDEFAULT.equals(labResultSetDropDownVisibility);
            case 8:
                return FROM_AGE_EDEFAULT == null ? fromAge != null : !FROM_AGE_EDEFAULT.equals(fromAge);
            case 9:
                return TILL_AGE_EDEFAULT == null ? tillAge != null : !TILL_AGE_EDEFAULT.equals(tillAge);
            case 10:
                return SORT_ORDER_EDEFAULT == null ? sortOrder != null : !SORT_ORDER_EDEFAULT.equals(sortOrder);
            case 11:
                return gender != GENDER_EDEFAULT;
            case 12:
                return thesaurusLinks != null && !thesaurusLinks.isEmpty();
        }
        return super.eIsSet(featureID);
    }

    /**
     * A proxy shows only the superclass text, because its fields have not been resolved. Otherwise
     * every scalar field is appended, including the whole content value, while the thesaurus links
     * are left out.
     */
    @Override
    public String toString() {
        if (eIsProxy()) {
            return super.toString();
        }

        StringBuilder result = new StringBuilder(super.toString());
        result.append(" (language: ");
        result.append(language);
        result.append(", title: ");
        result.append(title);
        result.append(", content: ");
        result.append(content);
        result.append(", planningVisibility: ");
        result.append(planningVisibility);
        result.append(", outdated: ");
        result.append(outdated);
        result.append(", parameterSetDropDownVisibility: ");
        result.append(parameterSetDropDownVisibility);
        result.append(", labResultSetDropDownVisibility: ");
        result.append(labResultSetDropDownVisibility);
        result.append(", fromAge: ");
        result.append(fromAge);
        result.append(", tillAge: ");
        result.append(tillAge);
        result.append(", sortOrder: ");
        result.append(sortOrder);
        result.append(", gender: ");
        result.append(gender);
        result.append(')');
        return result.toString();
    }

    /**
     * Returns the metaclass that LookupPackage registers for this type; the reflective methods of
     * the superclass rely on it.
     */
    @Override
    protected EClass eStaticClass() {
        return LookupPackage.eINSTANCE.getBuiltInParameterSet();
    }

}
