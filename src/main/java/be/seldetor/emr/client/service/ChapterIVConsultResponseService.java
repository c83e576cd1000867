/*
 * Sub-contact item service for Chapter IV consult responses, adding an active-response filter by a
 * set of advisor ids and a per-patient consult synchronisation.
 */
package be.seldetor.emr.client.service;

import be.seldetor.emr.dto.javafx.FXChapterIVConsultResponse;
import be.seldetor.emr.dto.javafx.FXPatient;

import java.util.List;
import java.util.Set;

public interface ChapterIVConsultResponseService extends SubContactItemService<FXChapterIVConsultResponse> {

    List<FXChapterIVConsultResponse> findActiveConsultResponses(FXPatient patient, Set<String> medicalAdvisorIIds);

    void synchroniseConsults(FXPatient patient);

}
