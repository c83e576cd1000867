/*
 * Offline variant of the insurance-current-data service. Reads and writes go to the local database
 * through the DAO, and each write is also queued with the synchronisation service as a REST
 * request to send later. Create and update follow the same steps. They log the call, write the
 * entity inside a transaction on the DAO's entity manager, and build the endpoint path from
 * configuration while collecting path replacement tuples. They then queue the stored entity with
 * the matching HTTP method and return a detached copy. The LocalContext supplies the caregiver
 * that requests are made on behalf of.
 */
package be.seldetor.emr.client.service.offline;

import be.seldetor.emr.client.dao.InsuranceCurrentDataDao;
import be.seldetor.emr.client.di.LocalContext;
import be.seldetor.emr.client.service.impl.InsuranceCurrentDataServiceBase;
import be.seldetor.emr.client.sync.HttpRequestType;
import be.seldetor.emr.client.sync.PathReplacementTuple;
import be.seldetor.emr.client.sync.service.SynchronisationService;
import be.seldetor.emr.client.utils.CRUDLogger;
import be.seldetor.emr.common.utils.Configuration;
import be.seldetor.emr.dto.javafx.FXInsuranceCurrentData;
import be.seldetor.emr.dto.javafx.FXPatient;
import be.seldetor.emr.dto.javafx.service.SyncAndDetachStrategy;

import com.google.inject.Injector;

import jakarta.inject.Inject;

import java.util.HashSet;
import java.util.Set;

public class InsuranceCurrentDataServiceOffline extends InsuranceCurrentDataServiceBase {

    /**
     * The local store; its entity manager also scopes the transactions opened by create and
     * update.
     */
    protected final InsuranceCurrentDataDao insuranceCurrentDataDao;
    protected final LocalContext context;
    protected final SynchronisationService synchronisationService;

    @Inject
    public InsuranceCurrentDataServiceOffline(final Injector injector,
                                              final SyncAndDetachStrategy<FXInsuranceCurrentData> syncAndDetachStrategy,
                                              final InsuranceCurrentDataDao insuranceCurrentDataDao,
                                              final LocalContext context,
                                              final SynchronisationService synchronisationService) {
        super(injector, syncAndDetachStrategy);
        this.insuranceCurrentDataDao = insuranceCurrentDataDao;
        this.context = context;
        this.synchronisationService = synchronisationService;
    }

    @Override
    public FXInsuranceCurrentData findByPatient(final FXPatient patient) {
        // Reads only from the local database, and the DAO's result is detached before it is
        // returned.
        return detach(insuranceCurrentDataDao.findByPatient(patient));
    }

    @Override
    public FXInsuranceCurrentData update(final FXInsuranceCurrentData insuranceCurrentData) {
        CRUDLogger.getInstance().logUpdate(this, insuranceCurrentData);

        final var patient = insuranceCurrentData.getPatient();
        // The patient's id fills the (patientId) part of the path, so a patient is required. This
        // assert only checks that when the JVM has assertions enabled.
        assert patient != null;

        // update in database
        FXInsuranceCurrentData dbInsuranceCurrentData = transactional(insuranceCurrentDataDao.getEntityMgr(),
                () -> insuranceCurrentDataDao.merge((insuranceCurrentDataDao.attach(insuranceCurrentData))));

        // get ws path and replacement tuples
        Set<PathReplacementTuple> pathReplacementTuples = new HashSet<>();
        // The three placeholder calls share one set, so the path and its tuples are built together
        // and queued as a pair. The record placeholder is taken from the caller's object, not from
        // the merged instance.
        String wsPath = Configuration.getPropertyWithContext("rest.endpoint.patient.insurancecurrentdata",
                getIdPlaceholder(context.getOnBehalfof(), pathReplacementTuples, "(caregiverId)"),
                getIdPlaceholder(patient, pathReplacementTuples, "(patientId)"),
                getIdPlaceholder(insuranceCurrentData, pathReplacementTuples, "(insuranceCurrentDataId)"));

        // add in queue
        synchronisationService.add(dbInsuranceCurrentData, wsPath, HttpRequestType.PUT, pathReplacementTuples);

        // The queue gets the database instance, while the caller gets only its detached form.
        return detach(dbInsuranceCurrentData);
    }

    @Override
    public FXInsuranceCurrentData create(final FXInsuranceCurrentData insuranceCurrentData) {
        CRUDLogger.getInstance().logCreate(this, insuranceCurrentData);

        final var patient = insuranceCurrentData.getPatient();
        assert patient != null;

        // create in database
        FXInsuranceCurrentData dbInsuranceCurrentData = transactional(insuranceCurrentDataDao.getEntityMgr(),
                () -> insuranceCurrentDataDao.persist((insuranceCurrentDataDao.attach(insuranceCurrentData))));

        // get ws path and replacement tuples
        Set<PathReplacementTuple> pathReplacementTuples = new HashSet<>();
        // Creation targets the collection ("index") endpoint with only caregiver and patient
        // placeholders, because the new record is posted to the collection rather than addressed
        // by its own id.
        String wsPath = Configuration.getPropertyWithContext("rest.endpoint.patient.insurancecurrentdata.index",
                getIdPlaceholder(context.getOnBehalfof(), pathReplacementTuples, "(caregiverId)"),
                getIdPlaceholder(patient, pathReplacementTuples, "(patientId)"));

        // add in queue
        synchronisationService.add(dbInsuranceCurrentData, wsPath, HttpRequestType.POST, pathReplacementTuples);

        // Detaching happens only after queueing, so the queued entity stays the persisted
        // instance.
        return detach(dbInsuranceCurrentData);
    }
}
