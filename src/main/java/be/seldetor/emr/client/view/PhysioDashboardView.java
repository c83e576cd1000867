/*
 * The physio patient dashboard. A presenter pushes the patient, notes, journal entries, physio
 * approach summaries, health approaches, episodes, appointment dates and planning state into it,
 * and user actions come back through PhysioDashboardViewListener. Loading masks are shown per
 * DashboardPaneType, so each pane can signal its own fetch. Journal data arrives in two steps:
 * setJournalEntries gives the first batch, and further batches follow on demand.
 */
package be.seldetor.emr.client.view;

import be.seldetor.emr.client.HasListeners;
import be.seldetor.emr.common.enums.DashboardPaneType;
import be.seldetor.emr.common.enums.Language;
import be.seldetor.emr.dto.javafx.FXContact;
import be.seldetor.emr.dto.javafx.FXEpisode;
import be.seldetor.emr.dto.javafx.FXHealthApproach;
import be.seldetor.emr.dto.javafx.FXJournalEntry;
import be.seldetor.emr.dto.javafx.FXNote;
import be.seldetor.emr.dto.javafx.FXPatient;
import be.seldetor.emr.dto.javafx.FXPhysioApproachSummary;
import be.seldetor.emr.dto.javafx.FXSubContact;

import java.util.Date;
import java.util.List;
import java.util.Map;

public interface PhysioDashboardView extends View, HasListeners<PhysioDashboardViewListener> {
    void setRecordLanguage(Language recordLanguage);
    
    void setPatient(FXPatient patient);

    /**
     * A mask can be shown or hidden for each pane separately, so every show call needs a matching
     * hide call for that same pane type.
     */
    void showLoadingMask(DashboardPaneType pane, boolean show);

    void resetNotePaneConfidentialityIcon();

	void setNotesVisible(boolean b);
    
    /**
     * The amount is passed apart from the list, so the count shown does not have to equal
     * notes.size(); privileged travels with the notes it applies to.
     */
    void setNotes(List<FXNote> notes, boolean privileged, int amount);
    
    void setJournalEntries(List<FXJournalEntry> entries);

	/**
	 * A caller checks this before fetching another batch and passing it to addMoreJournalData.
	 */
	boolean needsMoreJournalData();

	void addMoreJournalData(List<FXJournalEntry> entries);
	
    void setPhysioApproachSummaries(List<FXPhysioApproachSummary> physioApproachSummaries);
    
    /**
     * Keyed by FXSubContact, so lookups rely on that type's equals and hashCode.
     */
    void setSubContactContactMap(Map<FXSubContact, FXContact> subContactContactMap);
    
    void setContactVisible(boolean visible);

    void setHealthApproaches(List<FXHealthApproach> models);

	void setSummaryCount(int amount);
	
	/**
	 * Date marking works in two layers: setAppointmentDates supplies the dates, and the select,
	 * unselect and unselectAllDates calls change which of them are highlighted.
	 */
	void setAppointmentDates(List<Date> dates);
	
	void selectDate(Date date);
	
	void unselectDate(Date date);
	
	void unselectAllDates();
	
	/**
	 * Planning availability uses two setters; only the unavailable one carries an error text.
	 */
	void setPlanningAvailable();
	
	void setPlanningUnavailable(String error);

	void setErrorMessage(String errorMessage);

	void setExecuteSessionsEnabled(boolean b);

	void setCurrentDate(final Date date);

    void setEpisodes(List<FXEpisode> episodes);
    
    void setAmountOfContactsForPhysioApproachSummaries(Map<FXPhysioApproachSummary, Long> amountOfContactsAsMap);

}
