/*
 * Serves a patient's lab result entries from local storage. Each query resolves result code ids,
 * either given directly or taken from a parameter set's code links in the LookupService, then
 * fetches attached entries from LabResultEntryDao and returns them through detach. The two
 * processAfterDetach overrides enrich entries: a ResultFormattingVisitor and a per-institution
 * LabResultPostProcessingVisitor run over their nested content, then the result entry is resolved
 * through the LookupService. Both visitors use the user language, which is read from the
 * LocalContext on every call. Creating entries is not supported.
 */
package be.seldetor.emr.client.service.offline;

import be.seldetor.emr.client.dao.LabResultEntryDao;
import be.seldetor.emr.client.dao.MedidocCommentDao;
import be.seldetor.emr.client.di.ContextScoped;
import be.seldetor.emr.client.di.LocalContext;
import be.seldetor.emr.client.service.LabResultEntryService;
import be.seldetor.emr.client.service.LookupService;
import be.seldetor.emr.client.sync.service.SynchronisationService;
import be.seldetor.emr.client.utils.ResultFormattingVisitor;
import be.seldetor.emr.common.enums.Language;
import be.seldetor.emr.common.lookup.BuiltInParameterCodeSetLink;
import be.seldetor.emr.dto.javafx.FXLabResult;
import be.seldetor.emr.dto.javafx.FXLabResultEntry;
import be.seldetor.emr.dto.javafx.FXParameterSetMapSearchRequest;
import be.seldetor.emr.dto.javafx.FXParameterSetSearchRequest;
import be.seldetor.emr.dto.javafx.FXPatient;
import be.seldetor.emr.dto.javafx.LabResultPostProcessingVisitor;
import be.seldetor.emr.dto.javafx.service.SyncAndDetachStrategy;

import com.google.inject.Injector;

import jakarta.inject.Inject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import org.apache.commons.collections.CollectionUtils;

@ContextScoped
public class LabResultEntryServiceOffline extends SubContactItemServiceOffline<FXLabResultEntry> implements LabResultEntryService {

    /**
     * Resolves parameter set code links and result entry lookups, and is handed to every
     * ResultFormattingVisitor.
     */
    private final LookupService lookupService;
    /**
     * Kept as the concrete DAO type, alongside the reference given to the superclass, for its
     * entry-specific queries.
     */
    private final LabResultEntryDao labResultEntryDao;
    /**
     * Only passed on to LabResultPostProcessingVisitor instances.
     */
    private final MedidocCommentDao medidocCommentDao;

    @Inject
    public LabResultEntryServiceOffline(final Injector injector, final SyncAndDetachStrategy<FXLabResultEntry> syncAndDetachStrategy, final SynchronisationService synchronisationService,
                                        final LocalContext context, final LabResultEntryDao labResultEntryDao, final LookupService lookupService, final MedidocCommentDao medidocCommentDao) {
        super(injector, syncAndDetachStrategy, synchronisationService, context, labResultEntryDao);
        this.lookupService = lookupService;
        this.labResultEntryDao = labResultEntryDao;
        this.medidocCommentDao = medidocCommentDao;

        // Registers the endpoint property keys and the id placeholder for this entry type with the
        // superclass.
        this.setItemURI("rest.endpoint.patient.labresultentry");
        this.setIndexURI("rest.endpoint.patient.labresultentry.index");
        this.setAllURI("rest.endpoint.patient.labresultentry.all");
        this.setAllRevisionsURI("rest.endpoint.patient.labresultentry.allRevisions");
        this.setSubContactURI("rest.endpoint.patient.labresultentry.subcontact");
        this.setFindByIdsURI("rest.endpoint.patient.labresultentry.findByIds");

        this.setItemPlaceholder("(labResultEntryId)");
    }

    @Override
    public FXLabResultEntry create(final FXLabResultEntry subContactItem) {
        // Entries cannot be created through this service; every call fails.
        throw new UnsupportedOperationException();
    }

    @Override
    public List<FXLabResultEntry> findByLabResult(final FXLabResult labResult) {
        FXPatient patient = labResult.getPatient();
        // The patient is read only for this check, which runs only with assertions enabled; the
        // query itself uses the lab result alone.
        assert patient != null;

        List<FXLabResultEntry> attachedItems = labResultEntryDao.findByLabResult(labResult);
        return detach(attachedItems);
    }

    @Override
    public List<FXLabResultEntry> findByResultCode(final FXPatient patient, final Long resultCodeId) {
        // The third argument is passed as null; findMostRecentByResultCode makes the same call.
        List<FXLabResultEntry> attachedItems = labResultEntryDao.findByResultCode(patient, resultCodeId, null);
        return detach(attachedItems);
    }

    @Override
    public List<FXLabResultEntry> findByParameterSet(final FXPatient patient, final FXParameterSetSearchRequest searchRequest) {
        List<BuiltInParameterCodeSetLink> parameterCodeSetLinks = lookupService.findByParameterSetID(searchRequest.getParameterSetId());
        // Links without a parameter code are skipped, so the id list keeps the parameter set's
        // link order minus those gaps; that order drives the sort below.
        List<Long> resultCodeIds = parameterCodeSetLinks.stream()
                .filter(parameterCodeSetLink -> parameterCodeSetLink.getParameterCode() != null)
                .map(parameterCodeSetLink -> parameterCodeSetLink.getParameterCode().getId())
                .collect(Collectors.toList());
        // A page size is passed only when the request carries pagination; otherwise null is passed
        // together with the null request.
        List<FXLabResultEntry> attachedItems = labResultEntryDao.findByResultCodes(patient, resultCodeIds, searchRequest.getStartDate(), searchRequest.getEndDate(), searchRequest.getPaginatedRequest(),
                searchRequest.getPaginatedRequest() == null ? null : PaginationHelper.getPageSize());

        List<FXLabResultEntry> detachedItems = detach(attachedItems);
        // Collections.sort is stable, so entries that share a result code keep the DAO's order.
        // Example: ids [7, 3, 9] put entries with code 7 first, then code 3, then code 9.
        Collections.sort(detachedItems, compareByIndexIn(resultCodeIds));

        return detachedItems;
    }

    @Override
    public Map<Long, List<FXLabResultEntry>> findByParameterSets(final FXPatient patient, final FXParameterSetMapSearchRequest searchRequest) {
        Map<Long, List<FXLabResultEntry>> map = new HashMap<>();

        // Each parameter set id gets its own lookup and query with the shared date range and
        // pagination; a repeated id repeats the work and overwrites the same map key.
        for (Long id : searchRequest.getParameterSetIds()) {
            List<BuiltInParameterCodeSetLink> parameterCodeSetLinks = lookupService.findByParameterSetID(id);
            List<Long> resultCodeIds = new ArrayList<>();

            for (BuiltInParameterCodeSetLink parameterCodeSetLink : parameterCodeSetLinks) {
                if (parameterCodeSetLink.getParameterCode() != null) {
                    resultCodeIds.add(parameterCodeSetLink.getParameterCode().getId());
                }
            }

            // Unlike findByParameterSet, these entries stay in the DAO's order and are not sorted
            // by the set's code order.
            List<FXLabResultEntry> attachedItems = labResultEntryDao.findByResultCodes(patient, resultCodeIds, searchRequest.getStartDate(), searchRequest.getEndDate(), searchRequest.getPaginatedRequest(),
                    searchRequest.getPaginatedRequest() == null ? null : PaginationHelper.getPageSize());

            map.put(id, detach(attachedItems));
        }

        return map;
    }

    @Override
    public FXLabResultEntry findMostRecentByResultCode(final FXPatient patient, final Long resultCodeId) {
        // Returns the first entry in the DAO's list for the code, or null when there is none;
        // which entry comes first depends on the DAO's ordering.
        List<FXLabResultEntry> entries = labResultEntryDao.findByResultCode(patient, resultCodeId, null);
        if (entries != null && !entries.isEmpty()) {
            return detach(entries.get(0));
        } else {
            return null;
        }
    }

    @Override
    public FXLabResultEntry processAfterDetach(final FXLabResultEntry labResultEntry) {
        // The superclass hook runs before the null check, so it is also called with a null entry.
        super.processAfterDetach(labResultEntry);

        if (labResultEntry != null) {
            Language language = context.getUserLanguage();
            // The institution number picks which LabResultPostProcessingVisitor is built; the
            // formatting visitor runs before it.
            String institutionNr = labResultEntry.getLabResult().getInstitutionNr();

            labResultEntry.acceptNested(new ResultFormattingVisitor(lookupService, language));
            labResultEntry.acceptNested(new LabResultPostProcessingVisitor(institutionNr, medidocCommentDao, language));

            lookupService.lookupResultEntry(labResultEntry.getResultEntry());
        }

        return labResultEntry;
    }

    @Override
    public List<FXLabResultEntry> processAfterDetach(final List<FXLabResultEntry> labResultEntries) {
        // A null or empty list is returned as is, without reading the context. Unlike the
        // single-entry overload, this overload does not call the superclass hook.
        if (CollectionUtils.isNotEmpty(labResultEntries)) {
            Language language = context.getUserLanguage();

            Map<String, LabResultPostProcessingVisitor> labResultPostProcessingVisitorsByInstitution = new HashMap<>();
            // One formatting visitor serves the whole list, since it depends only on the lookup
            // service and the language.
            ResultFormattingVisitor resultFormattingVisitor = new ResultFormattingVisitor(lookupService, language);

            for (FXLabResultEntry labResultEntry : labResultEntries) {
                labResultEntry.acceptNested(resultFormattingVisitor);

                String institutionNr = labResultEntry.getLabResult().getInstitutionNr();
                // Post-processing visitors are cached per institution number. Entries from
                // institutions A, A and B build two visitors, and the second A entry reuses the
                // first one.
                LabResultPostProcessingVisitor labResultPostProcessingVisitor = labResultPostProcessingVisitorsByInstitution
                        .computeIfAbsent(institutionNr, newInstitutionNr -> new LabResultPostProcessingVisitor(newInstitutionNr, medidocCommentDao, language));

                labResultEntry.acceptNested(labResultPostProcessingVisitor);

                lookupService.lookupResultEntry(labResultEntry.getResultEntry());
            }
        }
        return labResultEntries;
    }

    public List<Date> findDistinctDatesByParameterSet(final FXPatient patient, final Long labResultSetId, final Integer limit) {
        List<BuiltInParameterCodeSetLink> parameterCodeSetLinks = lookupService.findByParameterSetID(labResultSetId);
        List<Long> resultCodeIds = parameterCodeSetLinks.stream()
                .filter(parameterCodeSetLink -> parameterCodeSetLink.getParameterCode() != null)
                .map(parameterCodeSetLink -> parameterCodeSetLink.getParameterCode().getId())
                .collect(Collectors.toList());

        // When the set has no linked parameter codes, including when every link lacks one, an
        // immutable empty list is returned and the DAO is not queried.
        if (CollectionUtils.isEmpty(resultCodeIds)) {
            return Collections.emptyList();
        }

        // The limit is passed straight to the DAO.
        return labResultEntryDao.findDistinctDates(patient, resultCodeIds, limit);
    }

    // Orders entries by the position of their result code in the given id list.
    private Comparator<FXLabResultEntry> compareByIndexIn(final List<Long> sortedIds) {
        // indexOf matches by equals and gives -1 for a code that is not in the list, so such
        // entries sort before all listed ones. Each comparison scans the list, so sorting gets
        // slower as the set grows.
        return (firstEntry, secondEntry) -> {
            return Integer.compare(sortedIds.indexOf(firstEntry.getResultEntry().getCode()), sortedIds.indexOf(secondEntry.getResultEntry().getCode()));
        };
    }

}
