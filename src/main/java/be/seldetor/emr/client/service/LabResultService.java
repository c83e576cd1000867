/*
 * Declares patient-scoped lookups of lab results on top of the generic sub-contact item service.
 * These cover cached lookup by id, paginated listing with an optional status filter, a count,
 * index-based access, lookup through a linked letter, and searches by parameter set or result
 * code. Index, parameter-set and result-code searches return FXIndexedLabResultSearchResponse
 * wrappers rather than bare results. findCurrent resolves any result in a parent/child chain to
 * its latest version.
 */
package be.seldetor.emr.client.service;

import be.seldetor.emr.common.dto.request.PaginatedRequest;
import be.seldetor.emr.common.enums.medical.LabResultStatusType;
import be.seldetor.emr.dto.javafx.FXIndexedLabResultSearchResponse;
import be.seldetor.emr.dto.javafx.FXLabResult;
import be.seldetor.emr.dto.javafx.FXLetter;
import be.seldetor.emr.dto.javafx.FXParameterSetSearchRequest;
import be.seldetor.emr.dto.javafx.FXPatient;
import be.seldetor.emr.dto.javafx.FXSearchResultCodeRequest;

import java.util.List;

public interface LabResultService extends SubContactItemService<FXLabResult> {
    /**
     * Find a cached lab result.
     */
    @Override
    FXLabResult findCachedById(FXPatient patient, Long labResultId);

    /**
     * Find lab results for a given patient, linked to completed subcontacts by default.
     * If a status is provided, that status will be used instead.
     *
     * @return null if no result
     */
    List<FXLabResult> findByPatient(FXPatient patient, PaginatedRequest labResultPagingRequest);

    /**
     * This is the status overload the comment above refers to: a non-default status replaces the
     * completed-subcontact filter.
     */
    List<FXLabResult> findByPatient(FXPatient patient, PaginatedRequest labResultPagingRequest, LabResultStatusType status);

    /**
     * Takes one int index per call; getCountByPatient gives the Long total a caller can use to
     * keep the index in range.
     */
    FXIndexedLabResultSearchResponse findLabResultByIndex(final FXPatient patient, final int index);

    Long getCountByPatient(FXPatient patient);

    /**
     * Find a lab result for a given undetached letter, by following a patient link between the two.
     *
     * @param patient The patient to link the returned lab result to (typically patient who owns the letter).
     * @param letter The letter, which links to a lab result.
     * @return The lab result linked to the provided letter, with the given patient.
     */
    FXLabResult findByLetter(FXPatient patient, FXLetter letter);

    List<FXIndexedLabResultSearchResponse> findByParameterSet(FXPatient patient, FXParameterSetSearchRequest fxParameterSetSearchRequest);

    List<FXIndexedLabResultSearchResponse> findAllParameters(FXPatient patient, FXParameterSetSearchRequest fxParameterSetSearchRequest);

    /**
     * Takes a request object for the result code, whereas LabResultEntryService.findByResultCode
     * takes a bare Long id.
     */
    List<FXIndexedLabResultSearchResponse> findByResultCode(FXPatient patient, FXSearchResultCodeRequest fxSearchResultCodeRequest);

    /**
     * Find the latest lab result, given a primary lab result (parent or child)
     */
    FXLabResult findCurrent(FXPatient patient, FXLabResult labResult);
}
