/*
 * Extends the generic risk operations for medical intolerances with a journal search that returns
 * raw Object[] rows. It also adds lookups of a patient's intolerances by lists of substance ids.
 */
package be.seldetor.emr.client.dao;

import be.seldetor.emr.common.dto.request.JournalSearchRequest;
import be.seldetor.emr.dto.javafx.FXMedicalIntolerance;
import be.seldetor.emr.dto.javafx.FXPatient;

import java.util.List;

public interface MedicalIntoleranceDao extends GenericRiskDao<FXMedicalIntolerance> {

    String CERTITUDE = "certitude";

    List<Object[]> findJournalEntriesForContraIndication(FXPatient patient, JournalSearchRequest journalSearchRequest, Integer maxResults, boolean reverse);

    List<FXMedicalIntolerance> findBySubstances(FXPatient patient, List<Long> substanceIds);

    List<FXMedicalIntolerance> findByHierarchies(FXPatient patient, List<Long> substanceIds);
}
