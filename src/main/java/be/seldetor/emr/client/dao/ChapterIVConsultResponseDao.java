/*
 * Extends SubContactItemDao for Chapter IV consult responses. It adds a lookup of a patient's
 * active consult responses, filtered by a set of text strings.
 */
package be.seldetor.emr.client.dao;

import be.seldetor.emr.dto.javafx.FXChapterIVConsultResponse;
import be.seldetor.emr.dto.javafx.FXPatient;

import java.util.List;
import java.util.Set;

public interface ChapterIVConsultResponseDao extends SubContactItemDao<FXChapterIVConsultResponse> {

    List<FXChapterIVConsultResponse> findActiveConsultResponses(final FXPatient patient, final Set<String> texts);

}
