/*
 * Records one condition of a patient's relative: the coded condition and its free-text form, the
 * coded outcome and its text, whether it contributed to death, and the onset age as a number or as
 * free text. Every field is nullable and read back as Optional, including the two coded lists.
 * equals and hashCode compare all seven fields by value.
 */
package be.quaromex.services.medicalrecord.api.datatype;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.databind.annotation.JsonDeserialize;

import java.util.List;
import java.util.Objects;
import java.util.Optional;

/**
 * Family Member History Condition Type.
 * <p>
 * The significant health conditions for a person related to the patient relevant in the context of care for the patient.
 * </p>
 */
@JsonIgnoreProperties(ignoreUnknown = true)
@JsonDeserialize
public class FamilyMemberHistoryConditionTypeVO {

    /**
     * The setters store the caller's list reference for both coded lists, so later changes to a
     * passed list appear here and change the results of equals and hashCode.
     */
    private List<CodingTypeVO> code;
    private String codeText;
    private List<CodingTypeVO> outcome;
    private String outcomeText;
    /**
     * A boxed Boolean gives three states: true, false and unset, where unset reads as an empty
     * Optional.
     */
    private Boolean contributedToDeath;
    /**
     * onsetAge and onsetString are separate fields that may both be set; nothing here ties the
     * number to the text or checks the age range.
     */
    private Integer onsetAge;
    private String onsetString;

    /**
     * Condition suffered by relation
     *
     * @return optional condition suffered by relation
     */
    public Optional<List<CodingTypeVO>> getCode() {
        // An unset list and an empty list read differently: null yields Optional.empty(), while an
        // empty list yields an Optional holding that empty list, so callers must check both
        // presence and size.
        return Optional.ofNullable(code);
    }

    /**
     * Set condition suffered by relation
     *
     * @param code condition suffered by relation
     */
    public void setCode(final List<CodingTypeVO> code) {
        this.code = code;
    }

    /**
     * Condition text free form
     *
     * @return optional condition text free form
     */
    public Optional<String> getCodeText() {
        return Optional.ofNullable(codeText);
    }

    /**
     * Set condition text free form
     *
     * @param codeText condition text free form
     */
    public void setCodeText(final String codeText) {
        this.codeText = codeText;
    }

    /**
     * Condition outcome
     *
     * @return optional condition outcome
     */
    public Optional<List<CodingTypeVO>> getOutcome() {
        return Optional.ofNullable(outcome);
    }

    /**
     * Set condition outcome
     *
     * @param outcome condition outcome
     */
    public void setOutcome(final List<CodingTypeVO> outcome) {
        this.outcome = outcome;
    }

    /**
     * Outcome text free form
     *
     * @return optional outcome text free form
     */
    public Optional<String> getOutcomeText() {
        return Optional.ofNullable(outcomeText);
    }

    /**
     * Set outcome text free form
     *
     * @param outcomeText outcome text free form
     */
    public void setOutcomeText(final String outcomeText) {
        this.outcomeText = outcomeText;
    }

    /**
     * Whether the condition contributed to death
     *
     * @return optional contributed to death
     */
    public Optional<Boolean> getContributedToDeath() {
        return Optional.ofNullable(contributedToDeath);
    }

    /**
     * Set contributed to death
     *
     * @param contributedToDeath contributed to death
     */
    public void setContributedToDeath(final Boolean contributedToDeath) {
        this.contributedToDeath = contributedToDeath;
    }

    /**
     * Age of onset of condition
     *
     * @return optional age of onset of condition
     */
    public Optional<Integer> getOnsetAge() {
        return Optional.ofNullable(onsetAge);
    }

    /**
     * Set age of onset of condition
     *
     * @param onsetAge age of onset of condition
     */
    public void setOnsetAge(final Integer onsetAge) {
        this.onsetAge = onsetAge;
    }

    /**
     * Onset age as free text (range, description, date)
     *
     * @return optional onset age as free text
     */
    public Optional<String> getOnsetString() {
        return Optional.ofNullable(onsetString);
    }

    /**
     * Set onset age as free text
     *
     * @param onsetString Onset age as free text
     */
    public void setOnsetString(final String onsetString) {
        this.onsetString = onsetString;
    }

    @Override
    public boolean equals(final Object o) {
        if (this == o) return true;

        if (o == null || getClass() != o.getClass()) return false;

        final FamilyMemberHistoryConditionTypeVO that = (FamilyMemberHistoryConditionTypeVO) o;

        // Objects.equals on the lists compares elements in order using CodingTypeVO's own equals,
        // so the same codes in a different order make two conditions unequal; a null list and an
        // empty list also differ.
        return Objects.equals(code, that.code) &&
                Objects.equals(codeText, that.codeText) &&
                Objects.equals(outcome, that.outcome) &&
                Objects.equals(outcomeText, that.outcomeText) &&
                Objects.equals(contributedToDeath, that.contributedToDeath) &&
                Objects.equals(onsetAge, that.onsetAge) &&
                Objects.equals(onsetString, that.onsetString);
    }

    @Override
    public int hashCode() {
        // Hashes the same seven fields that equals compares, so equal conditions always share a
        // hash code.
        return Objects.hash(code, codeText, outcome, outcomeText, contributedToDeath, onsetAge, onsetString);
    }
}
