/*
 * Builds a patient's history of measured values offline by merging parameter group entries and lab
 * result entries that share a result code. The merged list is sorted with
 * FXEntityUtils.ACTION_DATE_COMPARATOR and detached through detachAll. The public finders differ
 * only in whether they pass a date range or a page request down to the two DAOs, and whether they
 * trim the merged list to one page. Custom result codes are searched only among lab results, and
 * observation searches always return an empty list here.
 */
package be.seldetor.emr.client.service.offline;

import be.seldetor.emr.client.dao.LabResultEntryDao;
import be.seldetor.emr.client.dao.ParameterGroupEntryDao;
import be.seldetor.emr.client.di.ContextScoped;
import be.seldetor.emr.client.di.LocalContext;
import be.seldetor.emr.client.service.ParameterHistoryService;
import be.seldetor.emr.client.service.RecordItemServiceVisitor;
import be.seldetor.emr.client.service.impl.DynamicServiceBase;
import be.seldetor.emr.client.service.impl.DynamicTransactionStrategy;
import be.seldetor.emr.client.sync.service.SynchronisationService;
import be.seldetor.emr.common.dto.Range;
import be.seldetor.emr.common.dto.request.PaginatedObservationRequest;
import be.seldetor.emr.common.dto.request.PaginatedRequest;
import be.seldetor.emr.common.utils.ParametersUtility;
import be.seldetor.emr.dto.javafx.FXEntityUtils;
import be.seldetor.emr.dto.javafx.FXPatient;
import be.seldetor.emr.dto.javafx.FXSubContactItem;

import com.google.inject.Injector;

import jakarta.inject.Inject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;

/**
 * Offline implementation of {@link ParameterHistoryService}.
 */
@ContextScoped
public class ParameterHistoryServiceOffline extends DynamicServiceBase implements ParameterHistoryService {
    private final ParameterGroupEntryDao parameterGroupEntryDao;
    private final LabResultEntryDao labResultEntryDao;

    @Inject
    public ParameterHistoryServiceOffline(final Injector injector, final RecordItemServiceVisitor recordItemServiceVisitor, final DynamicTransactionStrategy dynamicTransactionStrategy,
                                          final SynchronisationService synchronisationService, final LocalContext context, final ParameterGroupEntryDao parameterGroupEntryDao,
                                          final LabResultEntryDao labResultEntryDao) {
        super(injector, recordItemServiceVisitor, dynamicTransactionStrategy);
        this.parameterGroupEntryDao = parameterGroupEntryDao;
        this.labResultEntryDao = labResultEntryDao;
    }

    @Override
    public List<FXSubContactItem> findByResultCode(final FXPatient patient, final Long resultCodeId) {
        // Neither paging nor a date range applies, so every matching entry from both sources is
        // returned.
        final List<FXSubContactItem> results = findByResultCodeInternal(patient, resultCodeId, null, null);
        return detachAll(results);
    }

    @Override
    public List<FXSubContactItem> findByCustomResultCode(final FXPatient patient, final String customResultCodeValue) {
        final List<FXSubContactItem> results = findByCustomResultCodeInternal(patient, customResultCodeValue, null, null);
        return detachAll(results);
    }

    @Override
    public List<FXSubContactItem> findByObservation(final FXPatient patient, final String observation) {
        // Not supported offline: always empty
        final List<FXSubContactItem> results = new ArrayList<>();
        return detachAll(results);
    }

    @Override
    public List<FXSubContactItem> findPaginatedByResultCode(final FXPatient patient, final Long resultCodeId, final PaginatedRequest paginatedRequest) {
        final List<FXSubContactItem> results = findByResultCodeInternal(patient, resultCodeId, paginatedRequest, null);
        // The page request is handed to each DAO on its own, and the merged, sorted list is then
        // cut to PaginationHelper's page size. For example, 15 parameter entries and 12 lab
        // entries with a page size of 20 give 27 merged items, of which the first 20 in comparator
        // order are returned.
        final int pageSize = PaginationHelper.getPageSize();
        final int toIndex = Math.min(results.size(), pageSize);
        return detachAll(results.subList(0, toIndex));
    }

    @Override
    public List<FXSubContactItem> findPaginatedByObservation(final FXPatient patient, final PaginatedObservationRequest paginatedRequest) {
        // Not supported offline: always empty
        final List<FXSubContactItem> results = new ArrayList<>();
        return detachAll(results);
    }

    @Override
    public List<FXSubContactItem> findByResultCode(final FXPatient patient, final Long resultCodeId, final Range<Date> actionDateRange) {
        final List<FXSubContactItem> results = findByResultCodeInternal(patient, resultCodeId, null, actionDateRange);
        return detachAll(results);
    }

    @Override
    public List<FXSubContactItem> findPaginatedByCustomResultCode(final FXPatient patient, final String customResultCodeValue, final PaginatedRequest paginatedRequest) {
        final List<FXSubContactItem> results = findByCustomResultCodeInternal(patient, customResultCodeValue, paginatedRequest, null);
        // Applies the same trimming as findPaginatedByResultCode, but to lab results only.
        final int pageSize = PaginationHelper.getPageSize();
        final int toIndex = Math.min(results.size(), pageSize);
        return detachAll(results.subList(0, toIndex));
    }

    private List<FXSubContactItem> findByResultCodeInternal(final FXPatient patient, final Long resultCodeId, final PaginatedRequest paginatedRequest, final Range<Date> actionDateRange) {
        final List<FXSubContactItem> results = new ArrayList<>();
        // A null range gives null start and end dates, which are passed unchanged to both DAOs.
        Date startDate = actionDateRange != null ? actionDateRange.getFrom() : null;
        Date endDate = actionDateRange != null ? actionDateRange.getTo() : null;
        // Blood pressure codes are widened to every matching code from ParametersUtility, and both
        // sources are queried with that list. Any other code is wrapped as a one-element list.
        if (ParametersUtility.isAnyBloodPressure(resultCodeId)) {
            final List<Long> matchingBloodPressureCodes = ParametersUtility.getMatchingBloodPressureCodes(resultCodeId);
            results.addAll(parameterGroupEntryDao.findByResultCodes(patient, matchingBloodPressureCodes, startDate, endDate, paginatedRequest));
            results.addAll(labResultEntryDao.findByResultCodes(patient, matchingBloodPressureCodes, startDate, endDate, paginatedRequest, null));
        } else {
            results.addAll(parameterGroupEntryDao.findByResultCodes(patient, Collections.singletonList(resultCodeId), startDate, endDate, paginatedRequest));
            results.addAll(labResultEntryDao.findByResultCodes(patient, Collections.singletonList(resultCodeId), startDate, endDate, paginatedRequest, null));
        }
        // Sorting after the merge interleaves the two sources by action date. The paginated
        // callers rely on this order when they keep only the first page.
        results.sort(FXEntityUtils.ACTION_DATE_COMPARATOR);
        return results;
    }

    private List<FXSubContactItem> findByCustomResultCodeInternal(final FXPatient patient, final String customResultCodeValue, final PaginatedRequest paginatedRequest, final Range<Date> actionDateRange) {
        Date startDate = actionDateRange != null ? actionDateRange.getFrom() : null;
        Date endDate = actionDateRange != null ? actionDateRange.getTo() : null;
        // Only the lab result DAO is searched for custom codes; its result is copied into a new
        // ArrayList so it can be sorted in place.
        final List<FXSubContactItem> results = new ArrayList<>(labResultEntryDao.findByCustomResultCodes(patient, Collections.singletonList(customResultCodeValue), startDate, endDate, paginatedRequest, null));
        results.sort(FXEntityUtils.ACTION_DATE_COMPARATOR);
        return results;
    }
}
