/*
 * Serves a patient's lab results from local storage and pairs each result with its entries.
 * Queries fetch attached results from LabResultDao and detach them. The matching entries are then
 * fetched from LabResultEntryDao in one call and detached through the LabResultEntryService taken
 * from the injector, so they get that service's post-processing. Search responses group entries
 * under every result they are a revision of. Deleting a result also hands its revisions' incoming
 * letters to the MessageService; creating results, cached lookups and lookup by letter throw
 * UnsupportedOfflineException offline.
 */
package be.seldetor.emr.client.service.offline;

import be.seldetor.emr.client.dao.LabResultDao;
import be.seldetor.emr.client.dao.LabResultEntryDao;
import be.seldetor.emr.client.di.ContextScoped;
import be.seldetor.emr.client.di.LocalContext;
import be.seldetor.emr.client.service.LabResultEntryService;
import be.seldetor.emr.client.service.LabResultService;
import be.seldetor.emr.client.service.LookupService;
import be.seldetor.emr.client.service.MessageService;
import be.seldetor.emr.client.sync.service.SynchronisationService;
import be.seldetor.emr.common.dto.request.PaginatedRequest;
import be.seldetor.emr.common.enums.medical.LabResultStatusType;
import be.seldetor.emr.common.exceptions.UnsupportedOfflineException;
import be.seldetor.emr.common.lookup.BuiltInParameterCodeSetLink;
import be.seldetor.emr.dto.javafx.FXIndexedLabResultSearchResponse;
import be.seldetor.emr.dto.javafx.FXLabResult;
import be.seldetor.emr.dto.javafx.FXLabResultEntry;
import be.seldetor.emr.dto.javafx.FXLetter;
import be.seldetor.emr.dto.javafx.FXParameterSetSearchRequest;
import be.seldetor.emr.dto.javafx.FXPatient;
import be.seldetor.emr.dto.javafx.FXSearchResultCodeRequest;
import be.seldetor.emr.dto.javafx.Revisions;
import be.seldetor.emr.dto.javafx.service.SyncAndDetachStrategy;

import com.google.inject.Injector;

import jakarta.inject.Inject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.stream.Collectors;

import org.apache.commons.collections.CollectionUtils;

@ContextScoped
public class LabResultServiceOffline extends SubContactItemServiceOffline<FXLabResult> implements LabResultService {

    /**
     * Page size for the parameter set and result code searches when they are paginated; the
     * patient listings use PaginationHelper's page size instead.
     */
    private static final Integer MAX_RESULTS_PARAMETERSET = 10;
    private final LabResultDao labResultDao;
    /**
     * Loads entries together with results; detaching those entries still goes through
     * LabResultEntryService.
     */
    private final LabResultEntryDao labResultEntryDao;
    private final LookupService lookupService;

    @Inject
    public LabResultServiceOffline(final Injector injector, final SyncAndDetachStrategy<FXLabResult> syncAndDetachStrategy, final SynchronisationService synchronisationService,
                                   final LocalContext context, final LabResultDao labResultDao, final LabResultEntryDao labResultEntryDao,
                                   final LookupService lookupService) {
        super(injector, syncAndDetachStrategy, synchronisationService, context, labResultDao);
        this.labResultDao = labResultDao;
        this.labResultEntryDao = labResultEntryDao;
        this.lookupService = lookupService;

        this.setItemURI("rest.endpoint.patient.labresult");
        this.setIndexURI("rest.endpoint.patient.labresult.index");
        this.setAllURI("rest.endpoint.patient.labresult.all");
        this.setAllRevisionsURI("rest.endpoint.patient.labresult.allRevisions");
        this.setSubContactURI("rest.endpoint.patient.labresult.subcontact");
        this.setFindByIdsURI("rest.endpoint.patient.labresult.findByIds");

        this.setItemPlaceholder("(labResultId)");
    }

    @Override
    public FXLabResult findCachedById(final FXPatient patient, final Long id) {
        // Cached lookups are not available offline; every call throws UnsupportedOfflineException.
        throw new UnsupportedOfflineException();
    }

    @Override
    public FXLabResult create(final FXLabResult subContactItem) {
        // Creating results is not supported offline.
        throw new UnsupportedOfflineException();
    }

    @Override
    public FXLabResult delete(final FXLabResult subContactItem) {
        // The deletion runs first, and the result it returns is the one whose revisions are looked
        // up.
        FXLabResult deletedLabResult = super.delete(subContactItem);

        List<FXLetter> incomingLetters = new ArrayList<>();
        // Every revision of the deleted result is checked, so letters linked to older revisions
        // are collected too.
        for (FXLabResult revision : detach(labResultDao.getRevisions(deletedLabResult))) {
            if (revision.getIncomingLetter() != null) {
                incomingLetters.add(revision.getIncomingLetter());
            }
        }

        // The MessageService is fetched from the injector only when there are letters, and all of
        // them are passed in one call.
        if (CollectionUtils.isNotEmpty(incomingLetters)) {
            injector.getInstance(MessageService.class).disintegrate(incomingLetters);
        }

        return deletedLabResult;
    }

    @Override
    public List<FXLabResult> findByPatient(final FXPatient patient, final PaginatedRequest paginatedRequest) {
        // Uses the shared page size together with the caller's pagination request.
        return detach(labResultDao.findImmediateByPatient(patient, paginatedRequest, PaginationHelper.getPageSize()));
    }

    @Override
    public List<FXLabResult> findByPatient(final FXPatient patient, final PaginatedRequest paginatedRequest, final LabResultStatusType reviewState) {
        return detach(labResultDao.findImmediateByPatient(patient, paginatedRequest, reviewState, PaginationHelper.getPageSize()));
    }

    @Override
    public Long getCountByPatient(final FXPatient patient) {
        // The same count sets the maxIndex in findLabResultByIndex.
        return labResultDao.getCount(patient);
    }

    @Override
    public FXLabResult findByLetter(final FXPatient patient, final FXLetter letter) {
        // Finding a result by its letter is not supported offline.
        throw new UnsupportedOfflineException();
    }

    @Override
    public FXIndexedLabResultSearchResponse findLabResultByIndex(final FXPatient patient, final int index) {
        Long count = labResultDao.getCount(patient);

        FXIndexedLabResultSearchResponse searchResponse = new FXIndexedLabResultSearchResponse();
        searchResponse.setRequestedIndex(index);
        // maxIndex is count - 1. A patient with 5 results accepts indexes 0 to 4, and a patient
        // with none gets -1, which puts every index out of range.
        searchResponse.setMaxIndex(count - 1);

        if (index < 0 || index > searchResponse.getMaxIndex()) {
            // An out-of-range index gives a response with no result and an empty entry list
            // instead of an exception.
            searchResponse.setLabResult(null);
            searchResponse.setLabResultEntries(new ArrayList<>());
        } else {
            FXLabResult labResult = labResultDao.findByIndex(patient, index);
            // If the DAO finds nothing at a valid index, the result and the entries are left unset
            // on the response.
            if (labResult != null) {
                FXLabResult detachedLabResult = detach(labResult);

                searchResponse.setLabResult(detachedLabResult);
                // Entries are looked up with the detached result and detached through
                // LabResultEntryService, so they get its post-processing.
                List<FXLabResultEntry> labResultEntries = labResultEntryDao.findByLabResult(detachedLabResult);
                searchResponse.setLabResultEntries(injector.getInstance(LabResultEntryService.class).detach(labResultEntries));
            }

        }

        return searchResponse;
    }

    @Override
    public List<FXIndexedLabResultSearchResponse> findByParameterSet(final FXPatient patient, final FXParameterSetSearchRequest searchRequest) {
        PaginatedRequest request = searchRequest.getPaginatedRequest();

        List<BuiltInParameterCodeSetLink> parameterCodeSetLinks = lookupService.findByParameterSetID(searchRequest.getParameterSetId());
        // Links without a parameter code are skipped; the remaining ids filter both the results
        // and the entries.
        List<Long> resultCodeIds = parameterCodeSetLinks.stream()
                .filter(parameterCodeSetLink -> parameterCodeSetLink.getParameterCode() != null)
                .map(parameterCodeSetLink -> parameterCodeSetLink.getParameterCode().getId())
                .collect(Collectors.toList());
        // With pagination, at most MAX_RESULTS_PARAMETERSET results are fetched per page; without
        // it, a null request and a null limit are passed.
        List<FXLabResult> detachedLabResults = detach(labResultDao.findByResultCodes(patient, resultCodeIds, searchRequest.getStartDate(), searchRequest.getEndDate(), request,
                request == null ? null : MAX_RESULTS_PARAMETERSET));

        // Entries are loaded in one query limited to the found results, not once per result.
        List<FXLabResultEntry> attachedLabResultEntries = labResultEntryDao.findByResultCodesAndLabResults(patient, resultCodeIds, detachedLabResults);
        List<FXLabResultEntry> detachedLabResultEntries = injector.getInstance(LabResultEntryService.class).detach(attachedLabResultEntries);

        List<FXIndexedLabResultSearchResponse> response = new ArrayList<>();
        detachedLabResults.forEach(labResult -> {
            FXIndexedLabResultSearchResponse responseItem = new FXIndexedLabResultSearchResponse();
            responseItem.setLabResult(labResult);
            responseItem.setLabResultEntries(
                    detachedLabResultEntries.stream().filter(entry -> Revisions.areRevisions(entry.getLabResult(), labResult)).collect(Collectors.toList()));

            response.add(responseItem);
        });

        return response;
    }

    @Override
    public List<FXIndexedLabResultSearchResponse> findAllParameters(final FXPatient patient, final FXParameterSetSearchRequest searchRequest) {
        PaginatedRequest request = searchRequest.getPaginatedRequest();

        // Only results with FINAL status are listed and no result code filter is applied, so every
        // entry of those results is returned.
        List<FXLabResult> detachedLabResults = detach(
                labResultDao.findImmediateByPatient(patient, request, LabResultStatusType.FINAL, request == null ? null : MAX_RESULTS_PARAMETERSET));

        List<FXLabResultEntry> attachedLabResultEntries = labResultEntryDao.findByLabResults(detachedLabResults, patient);
        List<FXLabResultEntry> detachedLabResultEntries = injector.getInstance(LabResultEntryService.class).detach(attachedLabResultEntries);

        List<FXIndexedLabResultSearchResponse> response = new ArrayList<>();
        detachedLabResults.forEach(labResult -> {
            FXIndexedLabResultSearchResponse responseItem = new FXIndexedLabResultSearchResponse();
            responseItem.setLabResult(labResult);
            responseItem.setLabResultEntries(
                    detachedLabResultEntries.stream().filter(entry -> Revisions.areRevisions(entry.getLabResult(), labResult)).collect(Collectors.toList()));

            response.add(responseItem);
        });

        return response;
    }

    @Override
    public List<FXIndexedLabResultSearchResponse> findByResultCode(final FXPatient patient, final FXSearchResultCodeRequest searchRequest) {
        List<FXLabResult> detachedLabResults;
        List<FXLabResultEntry> detachedLabResultEntries;
        PaginatedRequest request = searchRequest.getPaginatedRequest();

        Long resultCode = searchRequest.getSearchResultCode().getResultCode();

        // A known result code id searches coded results; otherwise the request's external code
        // searches custom result values. Both paths wrap the code in a single-element list and use
        // the same page limit.
        if (resultCode != null) {
            detachedLabResults = detach(labResultDao.findByResultCodes(patient, Collections.singletonList(resultCode), searchRequest.getStartDate(), searchRequest.getEndDate(), request,
                    request == null ? null : MAX_RESULTS_PARAMETERSET));

            List<FXLabResultEntry> attachedLabResultEntries = labResultEntryDao.findByResultCodesAndLabResults(patient, Collections.singletonList(resultCode), detachedLabResults);
            detachedLabResultEntries = injector.getInstance(LabResultEntryService.class).detach(attachedLabResultEntries);
        } else {
            String externalCode = searchRequest.getSearchResultCode().getExternalCode();
            detachedLabResults = detach(labResultDao.findByCustomResultValues(patient, Collections.singletonList(externalCode), searchRequest.getStartDate(), searchRequest.getEndDate(), request,
                    request == null ? null : MAX_RESULTS_PARAMETERSET));

            List<FXLabResultEntry> attachedLabResultEntries = labResultEntryDao.findByCustomResultCodesAndLabResults(patient, Collections.singletonList(externalCode), detachedLabResults);
            detachedLabResultEntries = injector.getInstance(LabResultEntryService.class).detach(attachedLabResultEntries);
        }

        List<FXIndexedLabResultSearchResponse> response = new ArrayList<>();
        detachedLabResults.forEach(labResult -> {
            FXIndexedLabResultSearchResponse responseItem = new FXIndexedLabResultSearchResponse();
            responseItem.setLabResult(labResult);
            responseItem.setLabResultEntries(
                    detachedLabResultEntries.stream().filter(entry -> Revisions.areRevisions(entry.getLabResult(), labResult)).collect(Collectors.toList()));

            response.add(responseItem);
        });

        return response;
    }

    @Override
    public FXLabResult findCurrent(final FXPatient patient, final FXLabResult labResult) {
        // The given result is first replaced by its attached copy, and that copy is what
        // findCurrent is asked about. The current result comes back detached, or null is returned
        // when the DAO finds none.
        FXLabResult attachedLabResult = labResultDao.getAttached(labResult);
        FXLabResult mostRecentLabResult = labResultDao.findCurrent(attachedLabResult);

        if (mostRecentLabResult != null) {
            return detach(mostRecentLabResult);
        } else {
            return null;
        }
    }

}
