/*
 * Describes how a medication is taken: route, a list of dose-and-rate entries, free text and
 * patient instructions, as-needed flag and text, an until text and a timing schedule. Scalar
 * fields are read back as Optional. The dose-and-rate list is created on first read and handed out
 * live, so callers can append to it. equals and hashCode compare all eight fields, and the list
 * comparison relies on the element type's equals.
 */
package be.quaromex.services.medicalrecord.api.datatype;

import be.quaromex.services.medicalrecord.api.validation.ValidSystemCode;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.databind.annotation.JsonDeserialize;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;
import java.util.Optional;

/**
 * Medication Dosage Type.
 * <p>
 * Indicates the specific details for the dosage of the medication.
 * </p>
 */
@JsonIgnoreProperties(ignoreUnknown = true)
@JsonDeserialize
public class DosageTypeVO {

    /**
     * This is the only field in the class that carries the ValidSystemCode constraint.
     */
    @ValidSystemCode
    private CodingTypeVO route;
    /**
     * May stay null until getDoseAndRateList runs or the setter supplies a list, so read it
     * through the getter rather than the field.
     */
    private List<DoseAndRateTypeVO> doseAndRateList;
    private String text;
    private String patientInstruction;
    /**
     * asNeededText and asNeededBoolean are separate fields, so both, either or neither may be set.
     */
    private String asNeededText;
    private Boolean asNeededBoolean;
    private String untilText;
    private TimingTypeVO timing;

    /**
     * Path of substance into body.
     *
     * @return Optional route concept
     */
    public Optional<CodingTypeVO> getRoute() {
        return Optional.ofNullable(route);
    }

    /**
     * Path of substance into body.
     *
     * @param route route concept
     */
    public void setRoute(final CodingTypeVO route) {
        this.route = route;
    }

    /**
     * Amount of medication administered.
     *
     * @return list of dose and rate information, empty if none
     */
    public List<DoseAndRateTypeVO> getDoseAndRateList() {
        // Replacing null with a new ArrayList means the getter never returns null and a caller's
        // add lands in the stored list. It also writes the field; equals and hashCode read the list
        // through this getter, so a null list and an empty one compare alike.
        if (doseAndRateList == null) {
            doseAndRateList = new ArrayList<>();
        }

        return doseAndRateList;
    }

    /**
     * Amount of medication administered.
     *
     * @param doseAndRateList dose and rate information
     */
    public void setDoseAndRateList(final List<DoseAndRateTypeVO> doseAndRateList) {
        // Stores the caller's list itself, so later changes to that list show up here; passing
        // null makes the next getDoseAndRateList create a fresh empty list.
        this.doseAndRateList = doseAndRateList;
    }

    /**
     * Dosage free text instructions.
     *
     * @return Optional dosage free text instructions
     */
    public Optional<String> getText() {
        return Optional.ofNullable(text);
    }

    /**
     * Dosage free text instructions.
     *
     * @param text dosage free text instructions
     */
    public void setText(final String text) {
        this.text = text;
    }

    /**
     * Instructions for patient.
     *
     * @return Optional instructions for patient
     */
    public Optional<String> getPatientInstruction() {
        return Optional.ofNullable(patientInstruction);
    }

    /**
     * Instructions for patient.
     *
     * @param patientInstruction instructions for patient
     */
    public void setPatientInstruction(final String patientInstruction) {
        this.patientInstruction = patientInstruction;
    }

    /**
     * As needed (PRN) free text reason.
     *
     * @return Optional as needed (PRN) free text
     */
    public Optional<String> getAsNeededText() {
        return Optional.ofNullable(asNeededText);
    }

    /**
     * As needed (PRN) free text reason.
     *
     * @param asNeededText as needed (PRN) free text
     */
    public void setAsNeededText(final String asNeededText) {
        this.asNeededText = asNeededText;
    }

    /**
     * Until text reason.
     *
     * @return Optional Until text
     */
    public Optional<String> getUntilText() {
        return Optional.ofNullable(untilText);
    }

    /**
     * Until text reason.
     *
     * @param untilText Until text
     */
    public void setUntilText(final String untilText) {
        this.untilText = untilText;
    }

    /**
     * As needed (PRN).
     *
     * @return Optional as needed (PRN)
     */
    public Optional<Boolean> getAsNeededBoolean() {
        return Optional.ofNullable(asNeededBoolean);
    }

    /**
     * As needed (PRN).
     *
     * @param asNeededBoolean as needed (PRN)
     */
    public void setAsNeededBoolean(final Boolean asNeededBoolean) {
        this.asNeededBoolean = asNeededBoolean;
    }

    /**
     * Timing schedule.
     *
     * @return Optional timing schedule
     */
    public Optional<TimingTypeVO> getTiming() {
        return Optional.ofNullable(timing);
    }

    /**
     * Timing schedule.
     *
     * @param timing timing schedule
     */
    public void setTiming(final TimingTypeVO timing) {
        this.timing = timing;
    }

    @Override
    public boolean equals(final Object o) {
        if (this == o) return true;

        if (o == null || getClass() != o.getClass()) return false;

        final DosageTypeVO that = (DosageTypeVO) o;

        // Reads doseAndRateList through its getter, so an instance whose list is still null is
        // equal to one whose getter already created an empty list, when every other field matches.
        // List equality calls DoseAndRateTypeVO.equals, which is Object's identity check, so lists
        // holding separate but identical entries are not equal.
        return Objects.equals(route, that.route) &&
                Objects.equals(getDoseAndRateList(), that.getDoseAndRateList()) &&
                Objects.equals(text, that.text) &&
                Objects.equals(patientInstruction, that.patientInstruction) &&
                Objects.equals(asNeededText, that.asNeededText) &&
                Objects.equals(asNeededBoolean, that.asNeededBoolean) &&
                Objects.equals(untilText, that.untilText) &&
                Objects.equals(timing, that.timing);
    }

    @Override
    public int hashCode() {
        // Uses the same fields as equals. The list's hash changes as entries are added, so an
        // instance used as a hash key must not have its list modified.
        return Objects.hash(route, getDoseAndRateList(), text, patientInstruction, asNeededText, asNeededBoolean, untilText, timing);
    }
}
