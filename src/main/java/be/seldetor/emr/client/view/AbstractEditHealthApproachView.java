/*
 * Generic edit view for a health approach, typed by its listener, that also serves as a patient
 * record subview and medication monitoring episode pane. setModel takes an editable flag along
 * with the approach, enrollments, episodes, contacts and clinical label results come through
 * separate calls, and the selected clinical label and ICPC2 code can be pushed back into it.
 */
package be.seldetor.emr.client.view;

import be.seldetor.emr.client.HasListeners;
import be.seldetor.emr.common.enums.Language;
import be.seldetor.emr.common.lookup.ClinicalLabel;
import be.seldetor.emr.common.lookup.EnrollmentType;
import be.seldetor.emr.common.lookup.ICPC2Code;
import be.seldetor.emr.dto.javafx.FXEnrollment;
import be.seldetor.emr.dto.javafx.FXEpisode;
import be.seldetor.emr.dto.javafx.FXHealthApproach;
import be.seldetor.emr.dto.javafx.FXPerson;
import be.seldetor.emr.lookup.ClinicalLabelSearchResponse;

import java.util.List;

public interface AbstractEditHealthApproachView<T extends AbstractEditHealthApproachViewListener> extends View, HasListeners<T>, PatientRecordSubView, MedicationMonitoringEpisodePane {

    void setModel(FXHealthApproach healthApproach, boolean editable);

    void setRecordLanguage(final Language language);

    void setEnrollmentModel(FXEnrollment latestEnrollmentEntry);

    void setEpisodes(List<FXEpisode> episodes);

    void setEnrollments(List<EnrollmentType> enrollments);

    void setHealthPagesContacts(List<FXPerson> healthPagesContacts);

    /**
     * Set and clear come as a pair, so the caller decides when the promotor error shows and when
     * it goes.
     */
    void setPromotorNotSetError();

    void clearPromotorNotSetError();

    void displayExportDate(boolean enable);

    boolean isNewEpisodeVisible();

    void setSelectedClinicalLabel(ClinicalLabel clinicalLabel);

    void setSelectedICPC2Code(ICPC2Code icpc2Code);

    void setClinicalLabelSearchResponse(ClinicalLabelSearchResponse response, Language recordLanguage);

}
