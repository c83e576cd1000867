/*
 * Declares the current pregnancy screen: the presenter sets the pregnancy, child follow-up entries
 * grouped by date, and patient search results, and switches listeners on or off according to
 * whether the record is manageable. It also serves as a medication monitoring episode pane.
 */
package be.seldetor.emr.client.view;

import be.seldetor.emr.client.HasListeners;
import be.seldetor.emr.common.enums.Language;
import be.seldetor.emr.dto.javafx.FXMedicationMonitoringResponseEntry;
import be.seldetor.emr.dto.javafx.FXPregnancy;
import be.seldetor.emr.dto.javafx.FXPregnancyChildInfo;
import be.seldetor.emr.dto.javafx.FXSearchPatientResponse;

import java.util.Date;
import java.util.List;
import java.util.Map;

public interface PregnancyCurrentView extends View, HasListeners<PregnancyCurrentViewListener>, MedicationMonitoringEpisodePane {

    void setPregnancyModel(FXPregnancy pregnancy);

    void setChildFollowUpEntriesModel(Map<Date, List<FXPregnancyChildInfo>> entries);

    void setPatientSearchResult(FXSearchPatientResponse patientSearchResponse, boolean advancedFilter);

    void enableListeners(boolean isManageable);

    void setRecordLanguage(Language language);

    /**
     * Same signature as PregnancyCurrentViewListener.onMonitoringEntryClicked, but declared on the
     * view itself.
     */
    void onMonitoringEntryClicked(FXMedicationMonitoringResponseEntry entry);
}
