/*
 * Plain mutable holder, with no JavaFX properties, for a contact ID, a list of journal entry data
 * and five string/double pairs named for journal sections.
 */
package be.seldetor.emr.dto.javafx;

import java.util.ArrayList;
import java.util.List;

public class FXJournalEntriesContainerData  {

    /**
     * Left null until first read; getJournalEntries creates it on demand, so that getter never
     * returns null.
     */
    private List<FXJournalEntryData> journalEntries;
    private String longestSubjectiveReasonString;
    /**
     * The doubles default to 0.0 and the strings to null until they are set. Nothing here computes
     * or checks them, so keeping each weight consistent with its paired string is up to the
     * caller.
     */
    private double weigthForSubjectiveReasonString;
    private String longestObjectiveParamString;
    private double weigthForObjectiveParamString;
    private String longestEvalCareElementString;
    private double weigthForEvalCareElementString;
    private String longestTreatMedVacString;
    private double weigthForTreatMedVacString;
    private String longestPlanDocItemsString;
    private double weigthForPlanDocItemsString;

    /**
     * Boxed so that an absent contact ID can be null rather than 0.
     */
    private Long contactId;

    public List<FXJournalEntryData> getJournalEntries() {
        // Creates the list lazily and stores it, so items added to the returned list persist; a
        // fresh object returns an empty list that later calls keep returning.
        if (this.journalEntries == null) {
            this.journalEntries = new ArrayList<>();
        }
        return journalEntries;
    }

    public void setJournalEntries(List<FXJournalEntryData> journalEntries) {
        // Accepts null, and the next getJournalEntries call then stores a new empty list. A
        // non-null list is kept as is, so it stays shared with the caller.
        this.journalEntries = journalEntries;
    }

    public String getLongestSubjectiveReasonString() {
        return longestSubjectiveReasonString;
    }

    public void setLongestSubjectiveReasonString(String longestSubjectiveReasonString) {
        this.longestSubjectiveReasonString = longestSubjectiveReasonString;
    }

    public String getLongestObjectiveParamString() {
        return longestObjectiveParamString;
    }

    public void setLongestObjectiveParamString(String longestObjectiveParamString) {
        this.longestObjectiveParamString = longestObjectiveParamString;
    }

    public String getLongestEvalCareElementString() {
        return longestEvalCareElementString;
    }

    public void setLongestEvalCareElementString(String longestEvalCareElementString) {
        this.longestEvalCareElementString = longestEvalCareElementString;
    }

    public String getLongestTreatMedVacString() {
        return longestTreatMedVacString;
    }

    public void setLongestTreatMedVacString(String longestTreatMedVacString) {
        this.longestTreatMedVacString = longestTreatMedVacString;
    }

    public String getLongestPlanDocItemsString() {
        return longestPlanDocItemsString;
    }

    public void setLongestPlanDocItemsString(String longestPlanDocItemsString) {
        this.longestPlanDocItemsString = longestPlanDocItemsString;
    }

    /**
     * The "weigth" spelling is part of these bean property names, so renaming any getter or setter
     * changes the property name as well.
     */
    public double getWeigthForSubjectiveReasonString() {
        return weigthForSubjectiveReasonString;
    }

    public void setWeigthForSubjectiveReasonString(double weigthForSubjectiveReasonString) {
        this.weigthForSubjectiveReasonString = weigthForSubjectiveReasonString;
    }

    public double getWeigthForObjectiveParamString() {
        return weigthForObjectiveParamString;
    }

    public void setWeigthForObjectiveParamString(double weigthForObjectiveParamString) {
        this.weigthForObjectiveParamString = weigthForObjectiveParamString;
    }

    public double getWeigthForEvalCareElementString() {
        return weigthForEvalCareElementString;
    }

    public void setWeigthForEvalCareElementString(double weigthForEvalCareElementString) {
        this.weigthForEvalCareElementString = weigthForEvalCareElementString;
    }

    public double getWeigthForTreatMedVacString() {
        return weigthForTreatMedVacString;
    }

    public void setWeigthForTreatMedVacString(double weigthForTreatMedVacString) {
        this.weigthForTreatMedVacString = weigthForTreatMedVacString;
    }

    public double getWeigthForPlanDocItemsString() {
        return weigthForPlanDocItemsString;
    }

    public void setWeigthForPlanDocItemsString(double weigthForPlanDocItemsString) {
        this.weigthForPlanDocItemsString = weigthForPlanDocItemsString;
    }

    public Long getContactId() {
        return contactId;
    }

    public void setContactId(final Long contactId) {
        this.contactId = contactId;
    }
}
