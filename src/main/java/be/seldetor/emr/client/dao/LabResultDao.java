/*
 * Declares queries over a patient's lab results: lookup by position, a count, pages filtered by
 * status or ordered by age, and searches by numeric result codes or custom code values within a
 * date range. It builds on the sub-contact item operations. Its string constants give callers and
 * implementations one shared spelling of each key.
 */
package be.seldetor.emr.client.dao;

import be.seldetor.emr.common.dto.request.PaginatedRequest;
import be.seldetor.emr.common.enums.medical.LabResultStatusType;
import be.seldetor.emr.dto.javafx.FXLabResult;
import be.seldetor.emr.dto.javafx.FXPatient;

import java.util.Date;
import java.util.List;

public interface LabResultDao extends SubContactItemDao<FXLabResult> {

    /**
     * Interface fields, so each constant is implicitly public, static and final.
     */
    String INSTITUTION_FIRST_LINE = "institutionFirstLine";
    String REQUEST_DATE = "requestDate";
    String REVIEW_STATE = "reviewState";
    String LABRESULT_ENTRIES = "labResultEntries";
    String RESULT_ENTRY = "resultEntry";
    String CUSTOM_CODE = "customCode";

    FXLabResult findByIndex(FXPatient fxPatient, Integer index);

    Long getCount(FXPatient patient);

    List<FXLabResult> findImmediateByPatient(FXPatient patient, PaginatedRequest paginatedRequest, LabResultStatusType labResultStatus, Integer maxResults);

    /**
     * The newFirst flag picks the direction in which the returned page is ordered.
     */
    List<FXLabResult> findAllByPatient(FXPatient fxPatient, PaginatedRequest paginatedRequest, Integer maxResults, boolean newFirst);

    List<FXLabResult> findByResultCodes(FXPatient fxPatient, List<Long> codes, Date fromDate, Date toDate, PaginatedRequest paginatedRequest, Integer maxResults);

    List<FXLabResult> findByCustomResultValues(FXPatient fxPatient, List<String> customCodes, Date fromDate, Date toDate, PaginatedRequest paginatedRequest, Integer maxResults);
}
