/*
 * Holds one cell of a cardiovascular score chart as a cached JPA lookup row. An age range, a
 * smoking flag and a gender pick the patient group, cholesterol and systolic pressure ranges bound
 * the cell, and score and severity are what the row carries. Callers find the cell for a patient
 * with isMatched, which runs the patient test and then two range checks that are open where a
 * bound is null. They then place the cell in a grid with getRowIndex and getColumnIndex. The eGet,
 * eSet, eUnset and eIsSet switches expose the same ten attributes to EMF reflection as feature IDs
 * 1 to 10, and any other ID goes to LookupEntity.
 */
package be.seldetor.emr.common.lookup;

import be.seldetor.emr.common.enums.Gender;
import be.seldetor.emr.common.enums.parameter.CardiovascularSeverityType;

import jakarta.persistence.Cacheable;
import jakarta.persistence.Entity;
import jakarta.persistence.EnumType;
import jakarta.persistence.Enumerated;
import jakarta.persistence.Table;
import jakarta.persistence.Transient;

import org.eclipse.emf.ecore.EClass;

/**
 * Rows may be held in the JPA shared cache. The EDEFAULT constants below are both what eUnset
 * writes back and what eIsSet compares against, so changing one changes both the reset value and
 * the test for whether an attribute is set.
 */
@Entity
@Table(name = "CARDIOVASCULARSCORE")
@Cacheable
public class CardiovascularScore extends LookupEntity {

    /**
     * The default value of the '{@link #getFromAge() <em>From Age</em>}' attribute.
     * @see #getFromAge()
     */
    protected static final Integer FROM_AGE_EDEFAULT = null;

    /**
     * The cached value of the '{@link #getFromAge() <em>From Age</em>}' attribute.
     * @see #getFromAge()
     */
    private Integer fromAge = FROM_AGE_EDEFAULT;

    /**
     * The default value of the '{@link #getTillAge() <em>Till Age</em>}' attribute.
     * @see #getTillAge()
     */
    protected static final Integer TILL_AGE_EDEFAULT = null;

    /**
     * The cached value of the '{@link #getTillAge() <em>Till Age</em>}' attribute.
     * @see #getTillAge()
     */
    private Integer tillAge = TILL_AGE_EDEFAULT;

    /**
     * The default value of the '{@link #getSmoking() <em>Smoking</em>}' attribute.
     * @see #getSmoking()
     */
    protected static final Boolean SMOKING_EDEFAULT = null;

    /**
     * The cached value of the '{@link #getSmoking() <em>Smoking</em>}' attribute.
     * @see #getSmoking()
     */
    private Boolean smoking = SMOKING_EDEFAULT;

    /**
     * The default value of the '{@link #getGender() <em>Gender</em>}' attribute.
     * @see #getGender()
     */
    protected static final Gender GENDER_EDEFAULT = Gender.UNKNOWN;

    /**
     * The cached value of the '{@link #getGender() <em>Gender</em>}' attribute.
     * @see #getGender()
     */
    private Gender gender = GENDER_EDEFAULT;

    /**
     * The default value of the '{@link #getScore() <em>Score</em>}' attribute.
     * @see #getScore()
     */
    protected static final Integer SCORE_EDEFAULT = null;

    /**
     * The cached value of the '{@link #getScore() <em>Score</em>}' attribute.
     * @see #getScore()
     */
    private Integer score = SCORE_EDEFAULT;

    /**
     * The default value of the '{@link #getSeverity() <em>Severity</em>}' attribute.
     * @see #getSeverity()
     */
    protected static final CardiovascularSeverityType SEVERITY_EDEFAULT = null;

    /**
     * The cached value of the '{@link #getSeverity() <em>Severity</em>}' attribute.
     * @see #getSeverity()
     */
    private CardiovascularSeverityType severity = SEVERITY_EDEFAULT;

    /**
     * The default value of the '{@link #getFromCholesterol() <em>From Cholesterol</em>}' attribute.
     * @see #getFromCholesterol()
     */
    protected static final Double FROM_CHOLESTEROL_EDEFAULT = null;

    /**
     * The cached value of the '{@link #getFromCholesterol() <em>From Cholesterol</em>}' attribute.
     * @see #getFromCholesterol()
     */
    private Double fromCholesterol = FROM_CHOLESTEROL_EDEFAULT;

    /**
     * The default value of the '{@link #getTillCholesterol() <em>Till Cholesterol</em>}' attribute.
     * @see #getTillCholesterol()
     */
    protected static final Double TILL_CHOLESTEROL_EDEFAULT = null;

    /**
     * The cached value of the '{@link #getTillCholesterol() <em>Till Cholesterol</em>}' attribute.
     * @see #getTillCholesterol()
     */
    private Double tillCholesterol = TILL_CHOLESTEROL_EDEFAULT;

    /**
     * The default value of the '{@link #getFromSystolicBloodPressure() <em>From Systolic Blood Pressure</em>}'
     * attribute.
     * @see #getFromSystolicBloodPressure()
     */
    protected static final Double FROM_SYSTOLIC_BLOOD_PRESSURE_EDEFAULT = null;

    /**
     * The cached value of the '{@link #getFromSystolicBloodPressure() <em>From Systolic Blood Pressure</em>}'
     * attribute.
     * @see #getFromSystolicBloodPressure()
     */
    private Double fromSystolicBloodPressure = FROM_SYSTOLIC_BLOOD_PRESSURE_EDEFAULT;

    /**
     * The default value of the '{@link #getTillSystolicBloodPressure() <em>Till Systolic Blood Pressure</em>}'
     * attribute.
     * @see #getTillSystolicBloodPressure()
     */
    protected static final Double TILL_SYSTOLIC_BLOOD_PRESSURE_EDEFAULT = null;

    /**
     * The cached value of the '{@link #getTillSystolicBloodPressure() <em>Till Systolic Blood Pressure</em>}'
     * attribute.
     * @see #getTillSystolicBloodPressure()
     */
    private Double tillSystolicBloodPressure = TILL_SYSTOLIC_BLOOD_PRESSURE_EDEFAULT;

    /**
     * Lower age bound, inclusive in isPatientMatched; null leaves the age range open below.
     */
    public Integer getFromAge() {
        return fromAge;
    }

    public void setFromAge(Integer newFromAge) {
        fromAge = newFromAge;
    }

    /**
     * Upper age bound, inclusive in isPatientMatched; null leaves the age range open above.
     */
    public Integer getTillAge() {
        return tillAge;
    }

    public void setTillAge(Integer newTillAge) {
        tillAge = newTillAge;
    }

    /**
     * isPatientMatched compares this with Boolean.equals, so a null here never matches, whether
     * the patient smokes or not.
     */
    public Boolean getSmoking() {
        return smoking;
    }

    public void setSmoking(Boolean newSmoking) {
        smoking = newSmoking;
    }

    /**
     * Stored as the constant's name, so renaming a Gender constant leaves stored rows unreadable.
     * isPatientMatched compares this value by identity and getColumnIndex switches on it.
     */
    @Enumerated(EnumType.STRING)
    public Gender getGender() {
        return gender;
    }

    public void setGender(Gender newGender) {
        gender = newGender;
    }

    public Integer getScore() {
        return score;
    }

    public void setScore(Integer newScore) {
        score = newScore;
    }

    /**
     * Stored by constant name like gender. None of the matching or grid methods here read it; it
     * only travels with the matched row.
     */
    @Enumerated(EnumType.STRING)
    public CardiovascularSeverityType getSeverity() {
        return severity;
    }

    public void setSeverity(CardiovascularSeverityType newSeverity) {
        severity = newSeverity;
    }

    /**
     * Lower cholesterol bound, inclusive in isInRange. getColumnIndex also uses its exact value to
     * choose the grid column.
     */
    public Double getFromCholesterol() {
        return fromCholesterol;
    }

    public void setFromCholesterol(Double newFromCholesterol) {
        fromCholesterol = newFromCholesterol;
    }

    /**
     * Upper cholesterol bound, inclusive; null leaves the cholesterol range open above.
     */
    public Double getTillCholesterol() {
        return tillCholesterol;
    }

    public void setTillCholesterol(Double newTillCholesterol) {
        tillCholesterol = newTillCholesterol;
    }

    /**
     * Lower systolic bound, inclusive in isInRange. getRowIndex also uses its exact value to
     * choose the grid row.
     */
    public Double getFromSystolicBloodPressure() {
        return fromSystolicBloodPressure;
    }

    public void setFromSystolicBloodPressure(Double newFromSystolicBloodPressure) {
        fromSystolicBloodPressure = newFromSystolicBloodPressure;
    }

    /**
     * Upper systolic bound, inclusive; null leaves the pressure range open above.
     */
    public Double getTillSystolicBloodPressure() {
        return tillSystolicBloodPressure;
    }

    public void setTillSystolicBloodPressure(Double newTillSystolicBloodPressure) {
        tillSystolicBloodPressure = newTillSystolicBloodPressure;
    }

    /**
     * Maps feature IDs 1 to 10 to the getters in field declaration order. These plain attributes
     * ignore resolve and coreType, which are only passed on to the superclass for other IDs.
     */
    @Override
    public Object eGet(int featureID, boolean resolve, boolean coreType) {
        switch (featureID) {
            case 1:
                return getFromAge();
            case 2:
                return getTillAge();
            case 3:
                return getSmoking();
            case 4:
                return getGender();
            case 5:
                return getScore();
            case 6:
                return getSeverity();
            case 7:
                return getFromCholesterol();
            case 8:
                return getTillCholesterol();
            case 9:
                return getFromSystolicBloodPressure();
            case 10:
                return getTillSystolicBloodPressure();
        }
        return super.eGet(featureID, resolve, coreType);
    }

    /**
     * Casts the value to the attribute's type, so a value of the wrong type throws
     * ClassCastException while null passes the cast and clears the attribute. IDs outside 1 to 10
     * go to the superclass.
     */
    @Override
    public void eSet(int featureID, Object newValue) {
        switch (featureID) {
            case 1:
                setFromAge((Integer) newValue);
                return;
            case 2:
                setTillAge((Integer) newValue);
                return;
            case 3:
                setSmoking((Boolean) newValue);
                return;
            case 4:
                setGender((Gender) newValue);
                return;
            case 5:
                setScore((Integer) newValue);
                return;
            case 6:
                setSeverity((CardiovascularSeverityType) newValue);
                return;
            case 7:
                setFromCholesterol((Double) newValue);
                return;
            case 8:
                setTillCholesterol((Double) newValue);
                return;
            case 9:
                setFromSystolicBloodPressure((Double) newValue);
                return;
            case 10:
                setTillSystolicBloodPressure((Double) newValue);
                return;
        }
        super.eSet(featureID, newValue);
    }

    /**
     * Writes each attribute's EDEFAULT back through its setter. That is null for every attribute
     * except gender, which becomes Gender.UNKNOWN rather than null.
     */
    @Override
    public void eUnset(int featureID) {
        switch (featureID) {
            case 1:
                setFromAge(FROM_AGE_EDEFAULT);
                return;
            case 2:
                setTillAge(TILL_AGE_EDEFAULT);
                return;
            case 3:
                setSmoking(SMOKING_EDEFAULT);
                return;
            case 4:
                setGender(GENDER_EDEFAULT);
                return;
            case 5:
                setScore(SCORE_EDEFAULT);
                return;
            case 6:
                setSeverity(SEVERITY_EDEFAULT);
                return;
            case 7:
                setFromCholesterol(FROM_CHOLESTEROL_EDEFAULT);
                return;
            case 8:
                setTillCholesterol(TILL_CHOLESTEROL_EDEFAULT);
                return;
            case 9:
                setFromSystolicBloodPressure(FROM_SYSTOLIC_BLOOD_PRESSURE_EDEFAULT);
                return;
            case 10:
                setTillSystolicBloodPressure(TILL_SYSTOLIC_BLOOD_PRESSURE_EDEFAULT);
                return;
        }
        super.eUnset(featureID);
    }

    /**
     * Reports whether an attribute differs from its EDEFAULT. Where the default is null, that is a
     * plain non-null test.
     */
    @Override
    public boolean eIsSet(int featureID) {
        switch (featureID) {
            case 1:
                return FROM_AGE_EDEFAULT == null ? fromAge != null : !FROM_AGE_EDEFAULT.equals(fromAge);
            case 2:
                return TILL_AGE_EDEFAULT == null ? tillAge != null : !TILL_AGE_EDEFAULT.equals(tillAge);
            case 3:
                return SMOKING_EDEFAULT == null ? smoking != null : !SMOKING_EDEFAULT.equals(smoking);
            case 4:
                // Identity test against UNKNOWN: only UNKNOWN counts as unset, so any other value,
                // null included, reports set.
                return gender != GENDER_EDEFAULT;
            case 5:
                return SCORE_EDEFAULT == null ? score != null : !SCORE_EDEFAULT.equals(score);
            case 6:
                return SEVERITY_EDEFAULT == null ? severity != null : !SEVERITY_EDEFAULT.equals(severity);
            case 7:
                return FROM_CHOLESTEROL_EDEFAULT == null ? fromCholesterol != null
                        : !FROM_CHOLESTEROL_EDEFAULT.equals(fromCholesterol);
            case 8:
                return TILL_CHOLESTEROL_EDEFAULT == null ? tillCholesterol != null
                        : !TILL_CHOLESTEROL_EDEFAULT.equals(tillCholesterol);
            case 9:
                return FROM_SYSTOLIC_BLOOD_PRESSURE_EDEFAULT == null ? fromSystolicBloodPressure != null
                        : !FROM_SYSTOLIC_BLOOD_PRESSURE_EDEFAULT.equals(fromSystolicBloodPressure);
            case 10:
                return TILL_SYSTOLIC_BLOOD_PRESSURE_EDEFAULT == null ? tillSystolicBloodPressure != null
                        : !TILL_SYSTOLIC_BLOOD_PRESSURE_EDEFAULT.equals(tillSystolicBloodPressure);
        }
        return super.eIsSet(featureID);
    }

    /**
     * A proxy prints only the superclass text. Otherwise all ten attributes follow the superclass
     * text in field order, null ones printed as "null".
     */
    @Override
    public String toString() {
        if (eIsProxy()) {
            return super.toString();
        }

        StringBuilder result = new StringBuilder(super.toString());
        result.append(" (fromAge: ");
        result.append(fromAge);
        result.append(", tillAge: ");
        result.append(tillAge);
        result.append(", smoking: ");
        result.append(smoking);
        result.append(", gender: ");
        result.append(gender);
        result.append(", score: ");
        result.append(score);
        result.append(", severity: ");
        result.append(severity);
        result.append(", fromCholesterol: ");
        result.append(fromCholesterol);
        result.append(", tillCholesterol: ");
        result.append(tillCholesterol);
        result.append(", fromSystolicBloodPressure: ");
        result.append(fromSystolicBloodPressure);
        result.append(", tillSystolicBloodPressure: ");
        result.append(tillSystolicBloodPressure);
        result.append(')');
        return result.toString();
    }

    /**
     * Checks the patient group first, then cholesterol, then systolic pressure, and stops at the
     * first failure. For example, a row with cholesterol 4.5 to 5.5 and pressure from 130 with no
     * upper bound accepts cholesterol 5.5 with pressure 160, but rejects cholesterol 5.6. The two
     * measurements arrive as primitive doubles, so a missing measurement cannot reach the range
     * checks.
     */
    @Transient
    public boolean isMatched(final Gender gender, final Integer age, final double systolicBP, final double cholesterol, final boolean smoking) {
        return isPatientMatched(gender, age, smoking) && isInRange(getFromCholesterol(), getTillCholesterol(), cholesterol) && isInRange(getFromSystolicBloodPressure(), getTillSystolicBloodPressure(), systolicBP);
    }

    /**
     * Both bounds are inclusive and a null bound is open, so a row with both bounds null accepts
     * every value. A row from 3.5 till 4.5 accepts 4.5 but not 4.51.
     */
    private boolean isInRange(final Double from, final Double till, final double value) {
        if ((from != null) && (value < from)) {
            return false;
        }
        if ((till != null) && (value > till)) {
            return false;
        }
        return true;
    }

    /**
     * Checks the age bounds, then gender, then smoking. Age is unboxed only when a bound exists,
     * so a null age passes a row with no age bounds but throws NullPointerException against any
     * row with an age bound.
     */
    @Transient
    public boolean isPatientMatched(final Gender gender, final Integer age, final boolean smoking) {
        final Integer from = getFromAge();
        if ((from != null) && (age.intValue() < from.intValue())) {
            return false;
        }
        final Integer till = getTillAge();
        if ((till != null) && (age.intValue() > till.intValue())) {
            return false;
        }
        // Identity comparison, so a caller passing a null gender matches only rows whose gender is
        // also null.
        if (getGender() != gender) {
            return false;
        }
        // equals is called on the argument's boxed value, not on the stored flag, so a null stored
        // flag gives false instead of throwing.
        return Boolean.valueOf(smoking).equals(getSmoking());
    }

    /**
     * Row of the score chart, derived from the lower systolic blood pressure bound.
     */
    @Transient
    public int getRowIndex() {
        // Only exact Double.equals hits choose a row. A lower bound of 130.0 gives row 2 and 150.0
        // gives row 1, while 130.5 or 170.0 falls through to row 0. A row with no lower bound sits
        // at row 3.
        final Double bpValue = getFromSystolicBloodPressure();
        if (bpValue == null) {
            return 3;
        }
        if (bpValue.equals(130d)) {
            return 2;
        }
        if (bpValue.equals(150d)) {
            return 1;
        }
        return 0;
    }

    /**
     * Column of the score chart, derived from the lower cholesterol bound; the bounds differ for women.
     */
    @Transient
    public int getColumnIndex() {
        final Double cholValue = getFromCholesterol();
        // Switching on a null gender throws NullPointerException. Every gender other than FEMALE,
        // UNKNOWN included, takes the default branch.
        switch (getGender()) {
            case FEMALE:
                // Female scale: null gives column 0, 3.5 gives column 1, 4.5 gives column 2, and
                // any other value gives column 3.
                if (cholValue == null) {
                    return 0;
                }
                if (cholValue.equals(3.5d)) {
                    return 1;
                }
                if (cholValue.equals(4.5d)) {
                    return 2;
                }
                return 3;
            default:
                // Default scale: null gives column 0, 4.5 gives column 1, 5.5 gives column 2, and
                // anything else gives column 3. A lower bound of 4.5 therefore lands in column 1
                // here but in column 2 on a female row.
                if (cholValue == null) {
                    return 0;
                }
                if (cholValue.equals(4.5d)) {
                    return 1;
                }
                if (cholValue.equals(5.5d)) {
                    return 2;
                }
                return 3;
        }
    }

    /**
     * Returns the metadata class from LookupPackage whose features the reflective IDs 1 to 10
     * above refer to.
     */
    @Override
    protected EClass eStaticClass() {
        return LookupPackage.eINSTANCE.getCardiovascularScore();
    }

}
