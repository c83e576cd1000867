/*
 * Gathers a patient's risks offline from four local DAOs (family history, risk information,
 * medical intolerance, other contra-indication) and returns them detached as one list. Plain and
 * status queries join the four result lists in that fixed order. The paginated query runs in two
 * phases through PaginationHelper. First, one callback asks every DAO for id rows limited to the
 * page size and tags each row with its entity class. Then a second callback loads the records per
 * class from those ids.
 */
package be.seldetor.emr.client.service.offline;

import be.seldetor.emr.client.dao.FamilyHistoryDao;
import be.seldetor.emr.client.dao.GenericRiskDao;
import be.seldetor.emr.client.dao.MedicalIntoleranceDao;
import be.seldetor.emr.client.dao.OtherContraIndicationDao;
import be.seldetor.emr.client.dao.RiskInformationDao;
import be.seldetor.emr.client.di.ContextScoped;
import be.seldetor.emr.client.service.RecordItemServiceVisitor;
import be.seldetor.emr.client.service.RiskService;
import be.seldetor.emr.client.service.impl.DynamicServiceBase;
import be.seldetor.emr.client.service.impl.DynamicTransactionStrategy;
import be.seldetor.emr.client.utils.AbstractPullRecordsCallBack;
import be.seldetor.emr.common.callbacks.PullIdsCallBack;
import be.seldetor.emr.common.callbacks.PullRecordsCallBack;
import be.seldetor.emr.common.dto.request.PaginatedRiskRequest;
import be.seldetor.emr.common.enums.medical.StatusType;
import be.seldetor.emr.dto.javafx.FXFamilyHistory;
import be.seldetor.emr.dto.javafx.FXMedicalIntolerance;
import be.seldetor.emr.dto.javafx.FXOtherContraIndication;
import be.seldetor.emr.dto.javafx.FXPatient;
import be.seldetor.emr.dto.javafx.FXRisk;
import be.seldetor.emr.dto.javafx.FXRiskInformation;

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
public class RiskServiceOffline extends DynamicServiceBase implements RiskService {

    /**
     * Every query below consults these four DAOs in the same order.
     */
    protected FamilyHistoryDao familyHistoryDao;
    protected RiskInformationDao riskInformationDao;
    protected MedicalIntoleranceDao medicalIntoleranceDao;
    protected OtherContraIndicationDao otherContraIndicationDao;

    @Inject
    public RiskServiceOffline(final Injector injector,
                              final RecordItemServiceVisitor subContactItemServiceVisitor,
                              final DynamicTransactionStrategy dynamicTransactionStrategy,
                              final FamilyHistoryDao familyHistoryDao,
                              final RiskInformationDao riskInformationDao,
                              final MedicalIntoleranceDao medicalIntoleranceDao,
                              final OtherContraIndicationDao otherContraIndicationDao) {
        super(injector, subContactItemServiceVisitor, dynamicTransactionStrategy);
        this.familyHistoryDao = familyHistoryDao;
        this.riskInformationDao = riskInformationDao;
        this.medicalIntoleranceDao = medicalIntoleranceDao;
        this.otherContraIndicationDao = otherContraIndicationDao;
    }

    @Override
    public List<FXRisk> find(FXPatient patient) {
        // Results are neither deduplicated nor sorted: blocks follow the DAO order, and inside
        // each block the order is whatever that DAO returns. If no DAO finds anything, the list is
        // empty.
        List<FXRisk> risks = new ArrayList<>();
        risks.addAll(this.familyHistoryDao.findByPatient(patient));
        risks.addAll(this.riskInformationDao.findByPatient(patient));
        risks.addAll(this.medicalIntoleranceDao.findByPatient(patient));
        risks.addAll(this.otherContraIndicationDao.findByPatient(patient));

        return detachAll(risks);
    }

    @Override
    public List<FXRisk> findByStatus(FXPatient patient, StatusType status) {
        // Same merge as find, with the status passed unchanged to each DAO.
        List<FXRisk> risks = new ArrayList<>();
        risks.addAll(this.familyHistoryDao.findByStatus(patient, status));
        risks.addAll(this.riskInformationDao.findByStatus(patient, status));
        risks.addAll(this.medicalIntoleranceDao.findByStatus(patient, status));
        risks.addAll(this.otherContraIndicationDao.findByStatus(patient, status));

        return detachAll(risks);
    }

    @Override
    public List<FXRisk> find(final FXPatient patient, final PaginatedRiskRequest paginatedRiskRequest) {
        // An anonymous class is needed because call is a generic method, which a lambda cannot
        // implement. It captures the patient and the request, so findPaginated does not depend on
        // the kind of query.
        PaginatedRiskDaoCallable daoCallable = new PaginatedRiskDaoCallable() {
            @Override
            public <T extends FXRisk> List<Object[]> call(GenericRiskDao<T> dao, int maxSize) {
                return dao.findByPatient(patient, paginatedRiskRequest, maxSize);
            }
        };
        return findPaginated(patient, daoCallable);
    }

    private List<FXRisk> findPaginated(final FXPatient patient, final PaginatedRiskDaoCallable daoCallable) {
        // Phase one: each of the four DAOs adds at most pageSize rows, so one call can gather up
        // to four times the page size, for example 80 rows for a page size of 20.
        PullIdsCallBack pullIdsCallBack = new PullIdsCallBack() {
            @Override
            public void call(Set<Object[]> recordItemIdAndActionDates, int pageSize) {
                findAndAddEntries(pageSize, familyHistoryDao, FXFamilyHistory.class, daoCallable, recordItemIdAndActionDates);
                findAndAddEntries(pageSize, riskInformationDao, FXRiskInformation.class, daoCallable, recordItemIdAndActionDates);
                findAndAddEntries(pageSize, medicalIntoleranceDao, FXMedicalIntolerance.class, daoCallable, recordItemIdAndActionDates);
                findAndAddEntries(pageSize, otherContraIndicationDao, FXOtherContraIndication.class, daoCallable, recordItemIdAndActionDates);
            }
        };

        // Phase two: the id groups collected per entity class are looked up through the DAO paired
        // with the same class literal that tagged those rows in phase one.
        PullRecordsCallBack<FXRisk> pullRecordsCallBack = new AbstractPullRecordsCallBack<FXRisk>(patient) {
            @Override
            public void call(Set<FXRisk> recordItems, Map<Class<FXRisk>, Set<Long>> idsPerEntityType) {
                tryFindByIds(recordItems, idsPerEntityType, FXFamilyHistory.class, familyHistoryDao);
                tryFindByIds(recordItems, idsPerEntityType, FXRiskInformation.class, riskInformationDao);
                tryFindByIds(recordItems, idsPerEntityType, FXMedicalIntolerance.class, medicalIntoleranceDao);
                tryFindByIds(recordItems, idsPerEntityType, FXOtherContraIndication.class, otherContraIndicationDao);
            }
        };

        SortedSet<FXRisk> risks = PaginationHelper.executePagination(pullIdsCallBack, pullRecordsCallBack);
        // A null result from the helper becomes an empty list, so callers never get null here.
        if (risks == null) {
            return Collections.emptyList();
        }
        return detachAll(risks);
    }

    /**
     * Runs the captured query against one DAO and appends each returned row as a new three-element
     * array: the row's first two columns, followed by the entity class. The class tag keeps rows
     * from different DAOs apart. Each row must have at least two columns.
     */
    private <T extends FXRisk> void findAndAddEntries(final int maxSize, final GenericRiskDao<T> dao,
                                                      final Class<T> entityClass, final PaginatedRiskDaoCallable daoCallable,
                                                      final Collection<Object[]> patientRecordItemIdAndActionDates) {
        List<Object[]> entries = daoCallable.call(dao, maxSize);
        int oldSize = patientRecordItemIdAndActionDates.size();
        for (Object[] entry : entries) {
            patientRecordItemIdAndActionDates.add(new Object[]{entry[0], entry[1], entityClass});
        }
        // Checked only when assertions are enabled. The collection must grow by exactly one
        // element per row, for example from 5 to 8 for 3 rows. If it rejects any row as already
        // present, the assertion fails and lists the rows.
        assert patientRecordItemIdAndActionDates.size() - oldSize == entries.size() : "some of the following entries are already contained in search result: " + Arrays.deepToString(entries.toArray());
    }

    /**
     * Lets one paginated query run against the DAO of every risk subtype; because the type
     * parameter belongs to the method, a single instance serves all four DAOs.
     */
    public interface PaginatedRiskDaoCallable {
        <T extends FXRisk> List<Object[]> call(GenericRiskDao<T> dao, int maxSize);
    }
}
