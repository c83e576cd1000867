/*
 * Queries a patient's sick leaves as a paged, text-filtered list, within a date range, or by a
 * list of UUID strings.
 */
package be.seldetor.emr.client.dao;

import be.seldetor.emr.common.dto.request.PaginatedRequest;
import be.seldetor.emr.dto.javafx.FXPatient;
import be.seldetor.emr.dto.javafx.FXSickLeave;

import java.util.Date;
import java.util.List;

public interface SickLeaveDao extends SubContactItemDao<FXSickLeave> {

    /**
     * Returns untyped rows, unlike the other two methods, which return FXSickLeave.
     */
    List<Object[]> findByPatient(FXPatient patient, PaginatedRequest paginatedRequest, Integer maxResults, String query);
    List<FXSickLeave> findInDateRange(FXPatient subject, Date startDate, Date endDate);
    List<FXSickLeave> findInMultEmediattUuidList(FXPatient patient, List<String> uuids);
}
