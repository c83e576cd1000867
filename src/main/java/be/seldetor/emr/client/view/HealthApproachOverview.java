/*
 * Overview screen contract for health approaches, also usable as a patient record sub-view. The
 * caller pushes FXHealthApproach records, episodes, care teams, enrollments per approach and
 * filter state. It can read back the selected record and a SelectionState. User actions go to
 * HealthApproachOverviewListener.
 */
package be.seldetor.emr.client.view;

import be.seldetor.emr.client.HasListeners;
import be.seldetor.emr.client.enums.CareApproachType;
import be.seldetor.emr.common.enums.Language;
import be.seldetor.emr.common.enums.medical.StatusType;
import be.seldetor.emr.dto.javafx.FXContactPerson;
import be.seldetor.emr.dto.javafx.FXEnrollment;
import be.seldetor.emr.dto.javafx.FXEpisode;
import be.seldetor.emr.dto.javafx.FXHealthApproach;

import java.util.List;
import java.util.Map;

/**
 * View where an overview of all {@link be.seldetor.emr.dto.javafx.FXHealthApproach}es is presented
 *
 */
public interface HealthApproachOverview extends View, HasListeners<HealthApproachOverviewListener>, PatientRecordSubView {

    void setModel(final List<FXHealthApproach> records);

    void setEpisodes(final List<FXEpisode> episodes);

    void displayExportDate(boolean visible);

    void setSelectedHealthApproach(final FXHealthApproach selectedRecord);

    void displayContactScreenButton(final boolean show, final String foundBySpecialisation, final CareApproachType approachType);

    void clearFilters();

    void setCareTeams(final List<FXContactPerson> careTeams);

    FXHealthApproach getSelectedRecord();

    void delete();

    void setRecordLanguage(Language recordLanguage);

    /**
     * Enrollments are keyed by FXHealthApproach, so lookups rely on that type's equals and
     * hashCode.
     */
    void setEnrollmentsByHealthApproach(Map<FXHealthApproach, List<FXEnrollment>> enrollmentsByHa);

    void setSelectedStatus(StatusType status);

    void setSelectedEpisode(FXEpisode episode);

    /**
     * Together with setSelectionState, this lets a caller capture the selection and restore it
     * later, for example after setting a new model.
     */
    SelectionState getSelectionState();

    void setSelectionState(final SelectionState selectionState);

    void updateDetailsPane(final FXHealthApproach ha);
}
