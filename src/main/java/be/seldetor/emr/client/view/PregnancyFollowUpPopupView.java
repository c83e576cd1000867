/*
 * Declares the pregnancy follow-up popup: the presenter sets the pregnancy, per-child follow-up
 * entries, a selected child and patient search results, and toggles edit mode. The manageable flag
 * is taken by two separate methods, enableListeners and configureAccessAttributes. It also serves
 * as a medication monitoring episode pane.
 */
package be.seldetor.emr.client.view;

import be.seldetor.emr.client.HasListeners;
import be.seldetor.emr.common.enums.Language;
import be.seldetor.emr.dto.javafx.FXPregnancy;
import be.seldetor.emr.dto.javafx.FXPregnancyChildInfo;
import be.seldetor.emr.dto.javafx.FXSearchPatientResponse;

import java.util.List;

public interface PregnancyFollowUpPopupView extends View, HasListeners<PregnancyFollowUpPopupViewListener>, MedicationMonitoringEpisodePane {

    void setPregnancyModel(FXPregnancy pregnancy);

    void setPatientSearchResult(FXSearchPatientResponse patientSearchResponse, boolean advancedSearch);

    void enableListeners(boolean isManageable);

    void setFollowUpEntriesPerChildModel(List<FXPregnancyChildInfo> childInfos);

    void setEditMode(boolean isInEditMode);

    void setSelectedChild(FXPregnancyChildInfo childInfo);

    void configureAccessAttributes(boolean isManageable);

    void setRecordLanguage(Language language);
}
