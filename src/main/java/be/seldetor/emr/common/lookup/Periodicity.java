/*
 * Persists a periodicity lookup row. On top of the inherited descriptions it adds patient-facing
 * Dutch and French texts, a sort position, a group, a coded-posology-only flag and an optional day
 * count. The reflective methods claim feature IDs 4 to 9 for these six values and pass any other
 * ID to DescriptionLookupEntity. compareTo orders instances by group, then sorting, then id, so a
 * sorted collection lists periodicities group by group. A shared INVALID instance, built with the
 * one-string constructor, carries the same text in all four descriptions.
 */
package be.seldetor.emr.common.lookup;

import be.seldetor.emr.common.enums.Language;

import jakarta.persistence.Cacheable;
import jakarta.persistence.Column;
import jakarta.persistence.Entity;
import jakarta.persistence.Table;
import jakarta.persistence.Transient;

import org.apache.commons.lang3.ObjectUtils;
import org.eclipse.emf.ecore.EClass;

/**
 * Cacheable JPA entity on the Periodicity table whose natural order comes from compareTo, not from
 * its descriptions.
 */
@Entity
@Table(name = "Periodicity")
@Cacheable
public class Periodicity extends DescriptionLookupEntity implements Comparable<Periodicity> {

    /**
     * One object shared by every caller, with Invalid in all four descriptions and group, sorting
     * and numberOfDays left at 0, 0 and null; changing it through its setters changes it for
     * everyone.
     */
    public static final Periodicity INVALID = new Periodicity("Invalid");

    /**
     * The default value of the '{@link #getPatientDescriptionFR() <em>Patient Description FR</em>}' attribute.
     *
     * @see #getPatientDescriptionFR()
     */
    protected static final String PATIENT_DESCRIPTION_FR_EDEFAULT = null;

    /**
     * The cached value of the '{@link #getPatientDescriptionFR() <em>Patient Description FR</em>}' attribute.
     *
     * @see #getPatientDescriptionFR()
     */
    private String patientDescriptionFR;

    /**
     * The default value of the '{@link #getPatientDescriptionNL() <em>Patient Description NL</em>}' attribute.
     *
     * @see #getPatientDescriptionNL()
     */
    protected static final String PATIENT_DESCRIPTION_NL_EDEFAULT = null;

    /**
     * The cached value of the '{@link #getPatientDescriptionNL() <em>Patient Description NL</em>}' attribute.
     *
     * @see #getPatientDescriptionNL()
     */
    private String patientDescriptionNL;

    /**
     * The default value of the '{@link #getSorting() <em>Sorting</em>}' attribute.
     *
     * @see #getSorting()
     */
    protected static final int SORTING_EDEFAULT = 0;

    /**
     * The cached value of the '{@link #getSorting() <em>Sorting</em>}' attribute.
     *
     * @see #getSorting()
     */
    private int sorting;

    /**
     * The default value of the '{@link #getGroup() <em>Group</em>}' attribute.
     *
     * @see #getGroup()
     */
    protected static final int GROUP_EDEFAULT = 0;

    /**
     * The cached value of the '{@link #getGroup() <em>Group</em>}' attribute.
     *
     * @see #getGroup()
     */
    private int group;

    /**
     * The default value of the '{@link #isCodedPosologyOnly() <em>Coded Posology Only</em>}' attribute.
     *
     * @see #isCodedPosologyOnly()
     */
    protected static final boolean CODED_POSOLOGY_ONLY_EDEFAULT = false;

    /**
     * The cached value of the '{@link #isCodedPosologyOnly() <em>Coded Posology Only</em>}' attribute.
     *
     * @see #isCodedPosologyOnly()
     */
    private boolean codedPosologyOnly;

    /**
     * The default value of the '{@link #getNumberOfDays() <em>Number Of Days</em>}' attribute.
     *
     * @see #getNumberOfDays()
     */
    protected static final Integer NUMBER_OF_DAYS_EDEFAULT = null;

    /**
     * The cached value of the '{@link #getNumberOfDays() <em>Number Of Days</em>}' attribute.
     *
     * @see #getNumberOfDays()
     */
    private Integer numberOfDays;

    /**
     * Leaves every field at its default, which is the form the persistence provider needs to
     * instantiate rows.
     */
    public Periodicity() {
    }

    /**
     * Copies one text into the two inherited descriptions and the two patient descriptions, so new
     * Periodicity("Invalid") holds four equal strings while group, sorting, codedPosologyOnly and
     * numberOfDays stay at 0, 0, false and null.
     */
    public Periodicity(final String description) {
        setDescriptionNL(description);
        setDescriptionFR(description);
        setPatientDescriptionNL(description);
        setPatientDescriptionFR(description);
    }

    /**
     * Returns the value of the '<em><b>Patient Description FR</b></em>' attribute.
     *
     * @return the value of the '<em>Patient Description FR</em>' attribute.
     */
    @Column(nullable = false)
    public String getPatientDescriptionFR() {
        // Patient descriptions are declared non-nullable, so both must be filled before the row is
        // stored; the one-string constructor does this.
        return patientDescriptionFR;
    }

    /**
     * Sets the value of the '{@link Periodicity#getPatientDescriptionFR() <em>Patient Description FR</em>}' attribute.
     *
     * @param value the new value of the '<em>Patient Description FR</em>' attribute.
     */
    public void setPatientDescriptionFR(final String value) {
        patientDescriptionFR = value;
    }

    /**
     * Returns the value of the '<em><b>Patient Description NL</b></em>' attribute.
     *
     * @return the value of the '<em>Patient Description NL</em>' attribute.
     */
    @Column(nullable = false)
    public String getPatientDescriptionNL() {
        return patientDescriptionNL;
    }

    /**
     * Sets the value of the '{@link Periodicity#getPatientDescriptionNL() <em>Patient Description NL</em>}' attribute.
     *
     * @param value the new value of the '<em>Patient Description NL</em>' attribute.
     */
    public void setPatientDescriptionNL(final String value) {
        patientDescriptionNL = value;
    }

    @Transient
    public String getPatientDescription(final Language lang) {
        if (lang == Language.FR) {
            return getPatientDescriptionFR();
        } else {
            return getPatientDescriptionNL();
        }
    }

    /**
     * Returns the value of the '<em><b>Sorting</b></em>' attribute.
     *
     * @return the value of the '<em>Sorting</em>' attribute.
     */
    @Column(nullable = false)
    public int getSorting() {
        return sorting;
    }

    /**
     * Sets the value of the '{@link Periodicity#getSorting() <em>Sorting</em>}' attribute.
     *
     * @param value the new value of the '<em>Sorting</em>' attribute.
     */
    public void setSorting(final int value) {
        sorting = value;
    }

    /**
     * Returns the value of the '<em><b>Group</b></em>' attribute.
     *
     * @return the value of the '<em>Group</em>' attribute.
     */
    @Column(name = "GROUPID", nullable = false)
    public int getGroup() {
        // Mapped to the column GROUPID instead of a column named after the property, since GROUP
        // is a reserved word in SQL.
        return group;
    }

    /**
     * Sets the value of the '{@link Periodicity#getGroup() <em>Group</em>}' attribute.
     *
     * @param value the new value of the '<em>Group</em>' attribute.
     */
    public void setGroup(final int value) {
        group = value;
    }

    /**
     * Returns the value of the '<em><b>Coded Posology Only</b></em>' attribute.
     *
     * @return the value of the '<em>Coded Posology Only</em>' attribute.
     */
    @Column(nullable = false)
    public boolean isCodedPosologyOnly() {
        return codedPosologyOnly;
    }

    /**
     * Sets the value of the '{@link Periodicity#isCodedPosologyOnly() <em>Coded Posology Only</em>}' attribute.
     *
     * @param value the new value of the '<em>Coded Posology Only</em>' attribute.
     */
    public void setCodedPosologyOnly(final boolean value) {
        codedPosologyOnly = value;
    }

    /**
     * Returns the value of the '<em><b>Number Of Days</b></em>' attribute.
     *
     * @return the value of the '<em>Number Of Days</em>' attribute.
     */
    @Column
    public Integer getNumberOfDays() {
        // Boxed so that the day count can be null, which is its default and the only nullable
        // column this class declares.
        return numberOfDays;
    }

    /**
     * Sets the value of the '{@link Periodicity#getNumberOfDays() <em>Number Of Days</em>}' attribute.
     *
     * @param value the new value of the '<em>Number Of Days</em>' attribute.
     */
    public void setNumberOfDays(final Integer value) {
        numberOfDays = value;
    }

    /**
     * Reflective read where 4 is patientDescriptionFR, 5 patientDescriptionNL, 6 sorting, 7 group,
     * 8 codedPosologyOnly and 9 numberOfDays; the int and boolean values come back autoboxed.
     */
    @Override
    public Object eGet(final int featureID, final boolean resolve, final boolean coreType) {
        switch (featureID) {
            case 4:
                return getPatientDescriptionFR();
            case 5:
                return getPatientDescriptionNL();
            case 6:
                return getSorting();
            case 7:
                return getGroup();
            case 8:
                return isCodedPosologyOnly();
            case 9:
                return getNumberOfDays();
        }
        return super.eGet(featureID, resolve, coreType);
    }

    /**
     * Reflective write with the same numbering. For IDs 6, 7 and 8 newValue is unboxed, so it must
     * be a non-null Integer or Boolean. ID 9 accepts null because numberOfDays is itself an
     * Integer.
     */
    @Override
    public void eSet(final int featureID, final Object newValue) {
        switch (featureID) {
            case 4:
                setPatientDescriptionFR((String) newValue);
                return;
            case 5:
                setPatientDescriptionNL((String) newValue);
                return;
            case 6:
                setSorting((Integer) newValue);
                return;
            case 7:
                setGroup((Integer) newValue);
                return;
            case 8:
                setCodedPosologyOnly((Boolean) newValue);
                return;
            case 9:
                setNumberOfDays((Integer) newValue);
                return;
        }
        super.eSet(featureID, newValue);
    }

    /**
     * Resets a feature to its default: null for the patient texts and numberOfDays, 0 for sorting
     * and group, and false for codedPosologyOnly.
     */
    @Override
    public void eUnset(final int featureID) {
        switch (featureID) {
            case 4:
                setPatientDescriptionFR(PATIENT_DESCRIPTION_FR_EDEFAULT);
                return;
            case 5:
                setPatientDescriptionNL(PATIENT_DESCRIPTION_NL_EDEFAULT);
                return;
            case 6:
                setSorting(SORTING_EDEFAULT);
                return;
            case 7:
                setGroup(GROUP_EDEFAULT);
                return;
            case 8:
                setCodedPosologyOnly(CODED_POSOLOGY_ONLY_EDEFAULT);
                return;
            case 9:
                setNumberOfDays(NUMBER_OF_DAYS_EDEFAULT);
                return;
        }
        super.eUnset(featureID);
    }

    /**
     * sorting and group count as set only when nonzero, so setSorting(0) cannot be told apart from
     * never setting it, whereas numberOfDays counts as set as soon as it is non-null, a value of 0
     * included.
     */
    @Override
    public boolean eIsSet(final int featureID) {
        switch (featureID) {
            case 4:
                return PATIENT_DESCRIPTION_FR_EDEFAULT == null ? patientDescriptionFR != null : !PATIENT_DESCRIPTION_FR_EDEFAULT.equals(patientDescriptionFR);
            case 5:
                return PATIENT_DESCRIPTION_NL_EDEFAULT == null ? patientDescriptionNL != null : !PATIENT_DESCRIPTION_NL_EDEFAULT.equals(patientDescriptionNL);
            case 6:
                return sorting != SORTING_EDEFAULT;
            case 7:
                return group != GROUP_EDEFAULT;
            case 8:
                return codedPosologyOnly != CODED_POSOLOGY_ONLY_EDEFAULT;
            case 9:
                return NUMBER_OF_DAYS_EDEFAULT == null ? numberOfDays != null : !NUMBER_OF_DAYS_EDEFAULT.equals(numberOfDays);
        }
        return super.eIsSet(featureID);
    }

    @Override
    public String toString() {
        // A proxy gets only the inherited text, without this class's fields.
        if (eIsProxy()) {
            return super.toString();
        }

        // A new instance ends with "(patientDescriptionFR: null, patientDescriptionNL: null,
        // sorting: 0, group: 0, codedPosologyOnly: false, numberOfDays: null)".
        final StringBuilder result = new StringBuilder(super.toString());
        result.append(" (patientDescriptionFR: ");
        result.append(patientDescriptionFR);
        result.append(", patientDescriptionNL: ");
        result.append(patientDescriptionNL);
        result.append(", sorting: ");
        result.append(sorting);
        result.append(", group: ");
        result.append(group);
        result.append(", codedPosologyOnly: ");
        result.append(codedPosologyOnly);
        result.append(", numberOfDays: ");
        result.append(numberOfDays);
        result.append(')');
        return result.toString();
    }

    /*
     * Orders by group, then by sorting, then by id.
     */
    @Override
    public int compareTo(final Periodicity o) {
        // Integer.compare cannot overflow the way subtracting two ints can. Group 1 with sorting 9
        // against group 2 with sorting 0 returns a negative result from this step alone, and the
        // sorting values are never looked at.
        int r = Integer.compare(getGroup(), o.getGroup());
        if (r != 0) {
            return r;
        }
        // Reached only for equal groups, e.g. group 3 with sorting 2 against group 3 with sorting
        // 5 returns a negative result here.
        r = Integer.compare(getSorting(), o.getSorting());
        if (r != 0) {
            return r;
        }
        // The last tie-break is on the inherited id. ObjectUtils.compare ranks a null id below any
        // non-null id and treats two null ids as equal. Two periodicities without ids but with the
        // same group and sorting therefore compare as 0.
        return ObjectUtils.compare(getId(), o.getId());
    }

    @Override
    protected EClass eStaticClass() {
        // Returns the Periodicity metaclass from the LookupPackage singleton, which EMF uses for
        // this object's feature metadata.
        return LookupPackage.eINSTANCE.getPeriodicity();
    }

}
