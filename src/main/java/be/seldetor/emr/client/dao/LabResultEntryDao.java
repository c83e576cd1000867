/*
 * Declares access to the individual entries of lab results. It covers saving an entry together
 * with its parent result and patient, listing the entries of one or more results, and searching a
 * patient's entries by numeric or custom codes, by date range, or as the latest entry per code.
 * Several methods pair a code filter with a list of lab results, which narrows a search to those
 * results.
 */
package be.seldetor.emr.client.dao;

import be.seldetor.emr.common.dto.request.PaginatedRequest;
import be.seldetor.emr.dto.javafx.FXLabResult;
import be.seldetor.emr.dto.javafx.FXLabResultEntry;
import be.seldetor.emr.dto.javafx.FXPatient;

import java.util.Date;
import java.util.List;

public interface LabResultEntryDao extends SubContactItemDao<FXLabResultEntry> {

    /**
     * String constants shared by implementations and callers; as interface fields they are
     * implicitly public, static and final.
     */
    String LABRESULT = "labResult";
    String RESULT_ENTRY = "resultEntry";
    String CODE = "code";
    String EXTERNAL_CODE = "externalCodeValue";
    String CUSTOM_CODE = "customCode";
    String SORT_ORDER = "sortOrder";

    FXLabResultEntry sync(FXLabResultEntry fxLabResultEntry, FXLabResult fxLabResult, FXPatient patient);

    List<FXLabResultEntry> findByLabResult(FXLabResult labResult);

    List<FXLabResultEntry> findByLabResults(List<FXLabResult> labResults, FXPatient patient);

    List<FXLabResultEntry> findByResultCode(FXPatient patient, Long resultCode, PaginatedRequest paginatedRequest);

    List<FXLabResultEntry> findByResultCodes(FXPatient patient, List<Long> codes, Date fromDate, Date toDate, PaginatedRequest paginatedRequest, Integer maxResults);

    List<FXLabResultEntry> findByCustomResultCodes(FXPatient patient, List<String> customCodes, Date fromDate, Date toDate, PaginatedRequest paginatedRequest, Integer maxResults);

    List<FXLabResultEntry> findMostRecentGroupedByResultCode(FXPatient patient);

    /**
     * Returns dates rather than entries, with maxResults capping the length of the list.
     */
    List<Date> findDistinctDates(FXPatient patient, final List<Long> codes, Integer maxResults);

    List<FXLabResultEntry> findByResultCodesAndLabResults(FXPatient patient, List<Long> resultCodes, List<FXLabResult> labResults);

    List<FXLabResultEntry> findByCustomResultCodesAndLabResults(FXPatient patient, List<String> customCodes, List<FXLabResult> labResults);
}
