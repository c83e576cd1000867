/*
 * Declares history queries that return a patient's past items as FXSubContactItem lists, keyed by
 * a numeric result code, a custom String result code or an observation String. Each key has a
 * plain form and a paginated form driven by a PaginatedRequest. The paginated observation search
 * instead carries its observation inside a PaginatedObservationRequest.
 */
package be.seldetor.emr.client.service;

import be.seldetor.emr.common.dto.Range;
import be.seldetor.emr.common.dto.request.PaginatedObservationRequest;
import be.seldetor.emr.common.dto.request.PaginatedRequest;
import be.seldetor.emr.dto.javafx.FXPatient;
import be.seldetor.emr.dto.javafx.FXSubContactItem;

import java.util.Date;
import java.util.List;

public interface ParameterHistoryService {

    List<FXSubContactItem> findByResultCode(final FXPatient patient, final Long resultCode);

    List<FXSubContactItem> findByCustomResultCode(final FXPatient patient, final String customResultCode);

    List<FXSubContactItem> findByObservation(final FXPatient patient, final String observation);
    List<FXSubContactItem> findPaginatedByResultCode(final FXPatient patient, final Long resultCode, final PaginatedRequest request);

    /**
     * Overload that restricts the result code search to a Range of dates.
     */
    List<FXSubContactItem> findByResultCode(final FXPatient patient, final Long resultCode, final Range<Date> dateRange);

    List<FXSubContactItem>  findPaginatedByCustomResultCode(final FXPatient patient, final String customResultCode, final PaginatedRequest request);

    List<FXSubContactItem>  findPaginatedByObservation(final FXPatient patient, final PaginatedObservationRequest request);
}
