/*
 * Lists a patient's documents from local DAOs in two ways. The paginated lookup hands two
 * callbacks to PaginationHelper: the first collects id, action date and entity class rows for sick
 * leaves and letters, the second loads the records for the ids chosen, and the sorted result is
 * detached. The second lookup reads letters directly by direction, adding lab results for incoming
 * ones, without that pagination step.
 */
package be.seldetor.emr.client.service.offline;

import be.seldetor.emr.client.dao.LabResultDao;
import be.seldetor.emr.client.dao.LetterDao;
import be.seldetor.emr.client.dao.SickLeaveDao;
import be.seldetor.emr.client.di.ContextScoped;
import be.seldetor.emr.client.enums.DocumentStatus;
import be.seldetor.emr.client.service.DocumentOverviewService;
import be.seldetor.emr.client.service.RecordItemServiceVisitor;
import be.seldetor.emr.client.service.impl.DynamicServiceBase;
import be.seldetor.emr.client.service.impl.DynamicTransactionStrategy;
import be.seldetor.emr.client.utils.AbstractPullRecordsCallBack;
import be.seldetor.emr.common.callbacks.PullIdsCallBack;
import be.seldetor.emr.common.callbacks.PullRecordsCallBack;
import be.seldetor.emr.common.dto.request.DocumentRequest;
import be.seldetor.emr.common.dto.request.PaginatedRequest;
import be.seldetor.emr.common.enums.medical.LetterDirectionType;
import be.seldetor.emr.common.enums.medical.LetterType;
import be.seldetor.emr.dto.javafx.FXLabResult;
import be.seldetor.emr.dto.javafx.FXLetter;
import be.seldetor.emr.dto.javafx.FXPatient;
import be.seldetor.emr.dto.javafx.FXPatientRecordItem;
import be.seldetor.emr.dto.javafx.FXSickLeave;
import be.seldetor.emr.dto.javafx.FXSubContactItem;

import com.google.inject.Injector;

import jakarta.inject.Inject;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.SortedSet;

@ContextScoped
public class DocumentOverviewServiceOffline extends DynamicServiceBase implements DocumentOverviewService {

    /**
     * DAOs for the three document kinds; the sick leave and letter DAOs are also passed to
     * tryFindByIds when records are loaded by id.
     */
    private final SickLeaveDao sickLeaveDao;
    private final LetterDao letterDao;
    private final LabResultDao labResultDao;

    @Inject
    public DocumentOverviewServiceOffline(final Injector injector,
            final RecordItemServiceVisitor subContactItemServiceVisitor,
            final DynamicTransactionStrategy dynamicTransactionStrategy,
            final SickLeaveDao sickLeaveDao,
            final LetterDao letterDao,
            final LabResultDao labResultDao) {
        super(injector, subContactItemServiceVisitor, dynamicTransactionStrategy);
        this.sickLeaveDao = sickLeaveDao;
        this.letterDao = letterDao;
        this.labResultDao = labResultDao;
    }

    /**
     * Finds the sick leaves and letters of a certain Patient, page by page.
     *
     * @param patient the patient to find the documents for
     * @return list of record items
     */
    @Override
    public List<FXPatientRecordItem> findByPatient(final FXPatient patient, final PaginatedRequest paginatedRequest, final DocumentStatus status, final LetterType type, final String searchText) {
        PullIdsCallBack pullIdsCallBack = new PullIdsCallBack() {

            @Override
            public void call(final Set<Object[]> recordItemIdAndActionDates, final int pageSize) {
                // Sick leaves are included unless the status is INCOMING or the type names a
                // specific letter type other than SICK_LEAVE; letters are always queried, with
                // status and type passed on for filtering.
                if (status != DocumentStatus.INCOMING && (type == null || type == LetterType.ANY || type == LetterType.SICK_LEAVE)) {
                    findAndAddSickLeaves(patient, paginatedRequest, pageSize, recordItemIdAndActionDates, searchText);
                }
                findAndAddLetters(patient, paginatedRequest, pageSize, recordItemIdAndActionDates, status, type, searchText);
            }
        };
        // The record loader must use the same sick-leave condition as the id callback so that it
        // fetches records for exactly the entity classes whose ids were collected.
        PullRecordsCallBack<FXPatientRecordItem> pullRecordsCallBack = new AbstractPullRecordsCallBack<FXPatientRecordItem>(patient) {

            @Override
            public void call(final Set<FXPatientRecordItem> recordItems, final Map<Class<FXPatientRecordItem>, Set<Long>> idsPerEntityType) {
                if (status != DocumentStatus.INCOMING && (type == null || type == LetterType.ANY || type == LetterType.SICK_LEAVE)) {
                    tryFindByIds(recordItems, idsPerEntityType, FXSickLeave.class,
                            DocumentOverviewServiceOffline.this.sickLeaveDao);
                }
                tryFindByIds(recordItems, idsPerEntityType, FXLetter.class,
                        DocumentOverviewServiceOffline.this.letterDao);
            }
        };
        // PaginationHelper drives both callbacks; a null result is turned into an empty list,
        // otherwise the sorted records are detached into the returned list.
        SortedSet<FXPatientRecordItem> patientRecordItemRecords = PaginationHelper.executePagination(pullIdsCallBack, pullRecordsCallBack);
        if (patientRecordItemRecords == null) {
            return Collections.emptyList();
        }
        return detachAll(patientRecordItemRecords);
    }

    /**
     * Reads one page of letters for the request's direction and conclusion flag, using the
     * helper's page size. For direction IN, the lab results of the same page are appended after
     * the letters, so the list is not merged by date.
     */
    @Override
    public List<FXPatientRecordItem> findByPatient(final FXPatient patient, final DocumentRequest request) {
        List<FXLetter> letters = letterDao.findAllByPatient(patient, request.getPaginatedRequest(), PaginationHelper.getPageSize(), request.getDirection(), request.isWithConclusion());
        List<FXPatientRecordItem> patientRecords = new ArrayList<>();
        patientRecords.addAll(letters);
        if (request.getDirection() == LetterDirectionType.IN) {
            List<FXLabResult> labResults = labResultDao.findAllByPatient(patient, request.getPaginatedRequest(), PaginationHelper.getPageSize(), request.isWithConclusion());
            patientRecords.addAll(labResults);
        }
        return patientRecords;
    }

    private <T extends FXSubContactItem> void findAndAddSickLeaves(final FXPatient patient,
            final PaginatedRequest request,
            final int maxSize,
            final Collection<Object[]> patientRecordItemIdAndActionDates,
            final String searchText) {

        List<Object[]> entries = sickLeaveDao.findByPatient(patient, request,
                maxSize, searchText);
        // Each DAO row carries an id and an action date in its first two positions; the row is
        // copied into a new array with FXSickLeave.class as third element so ids can be grouped
        // per entity type for the record loader.
        int oldSize = patientRecordItemIdAndActionDates.size();
        for (Object[] entry : entries) {
            patientRecordItemIdAndActionDates.add(new Object[]{entry[0], entry[1], FXSickLeave.class});
        }
        // With assertions enabled, this checks that every row was new to the collection, i.e. its
        // size grew by exactly the number of rows; the message dumps the rows when not.
        assert patientRecordItemIdAndActionDates.size() - oldSize == entries
                .size() : "some of the following entries are already contained in search result: " + Arrays.deepToString(entries.toArray());
    }

    private <T extends FXSubContactItem> void findAndAddLetters(final FXPatient patient,
            final PaginatedRequest request,
            final int maxSize,
            final Collection<Object[]> patientRecordItemIdAndActionDates,
            final DocumentStatus status,
            final LetterType type,
            final String searchText) {

        // Same pattern as for sick leaves, but the DAO excludes lab results and also filters on
        // status and type; rows are tagged with FXLetter.class.
        List<Object[]> entries = letterDao.findNonLabResultsByPatient(patient, request,
                maxSize, status, type, searchText);
        int oldSize = patientRecordItemIdAndActionDates.size();
        for (Object[] entry : entries) {
            patientRecordItemIdAndActionDates.add(new Object[]{entry[0], entry[1], FXLetter.class});
        }
        assert patientRecordItemIdAndActionDates.size() - oldSize == entries
                .size() : "some of the following entries are already contained in search result: " + Arrays.deepToString(entries.toArray());
    }
}
