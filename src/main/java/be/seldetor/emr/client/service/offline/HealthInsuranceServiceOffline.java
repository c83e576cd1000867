/*
 * Serves a patient's health-insurance records from the local database while offline and queues
 * every change for later upload. Reads go straight to HealthInsuranceDao and are passed through
 * detach before they are returned. Each write first changes the local row inside a transaction on
 * the DAO's entity manager. It then builds a REST path from a configured endpoint key, with
 * caregiver, patient and insurance placeholders. Finally it hands the entity, the path, the HTTP
 * verb and the collected replacement tuples to SynchronisationService.
 */
package be.seldetor.emr.client.service.offline;

import be.seldetor.emr.client.dao.HealthInsuranceDao;
import be.seldetor.emr.client.di.LocalContext;
import be.seldetor.emr.client.service.HealthInsuranceService;
import be.seldetor.emr.client.service.impl.AbstractEntityServiceBase;
import be.seldetor.emr.client.sync.HttpRequestType;
import be.seldetor.emr.client.sync.PathReplacementTuple;
import be.seldetor.emr.client.sync.service.SynchronisationService;
import be.seldetor.emr.client.utils.CRUDLogger;
import be.seldetor.emr.common.utils.Configuration;
import be.seldetor.emr.dto.javafx.FXHealthInsurance;
import be.seldetor.emr.dto.javafx.FXPatient;
import be.seldetor.emr.dto.javafx.service.SyncAndDetachStrategy;

import com.google.inject.Injector;

import jakarta.inject.Inject;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.apache.commons.collections.CollectionUtils;

public class HealthInsuranceServiceOffline extends AbstractEntityServiceBase<FXHealthInsurance> implements HealthInsuranceService {

    /**
     * Supplies the caregiver on whose behalf changes are made; getOnBehalfof() fills the
     * (caregiverId) placeholder in every queued path.
     */
    protected final LocalContext context;
    protected final HealthInsuranceDao healthInsuranceDao;
    protected final SynchronisationService synchronisationService;

    @Inject
    public HealthInsuranceServiceOffline(Injector injector, SyncAndDetachStrategy<FXHealthInsurance> syncAndDetachStrategy, LocalContext context, HealthInsuranceDao healthInsuranceDao, SynchronisationService synchronisationService) {
        super(injector, syncAndDetachStrategy);
        this.context = context;
        this.healthInsuranceDao = healthInsuranceDao;
        this.synchronisationService = synchronisationService;
    }

    @Override
    public FXHealthInsurance findLatest(FXPatient patient) {
        // An active insurance wins. Only when none is found does the method fall back to the
        // latest insurance regardless of status, so a patient whose insurances have all ended
        // still gets their most recent record.
        FXHealthInsurance latestActiveByPatient = this.healthInsuranceDao.findLatestActiveByPatient(patient);

        if (latestActiveByPatient == null) {
            return detach(this.healthInsuranceDao.findLatestByPatient(patient));
        }
        else {
            return detach(latestActiveByPatient);
        }
    }

    @Override
    public List<FXHealthInsurance> findByPatient(FXPatient patient) {
        return detach(this.healthInsuranceDao.findByPatient(patient));
    }

    @Override
    public List<FXHealthInsurance> findByDate(FXPatient patient, Date startDate) {
        List<FXHealthInsurance> healthInsurances = this.healthInsuranceDao.findByPatientAndDate(patient, startDate);

        // When nothing matches the date, the result becomes a list holding the record
        // findLatestByPatient returns, if any, so this path yields at most one entry.
        if (CollectionUtils.isEmpty(healthInsurances)) {
            healthInsurances = new ArrayList<>();
            FXHealthInsurance latest = this.healthInsuranceDao.findLatestByPatient(patient);
            if (latest != null) {
                healthInsurances.add(latest);
            }
        }

        return detach(healthInsurances);
    }

    @Override
    public FXHealthInsurance delete(FXHealthInsurance healthInsurance) {
        CRUDLogger.getInstance().logDelete(this, healthInsurance);

        FXPatient patient = healthInsurance.getPatient();
        // The patient is needed for the (patientId) placeholder, and this check only runs when the
        // JVM has assertions enabled.
        assert patient != null;

        // The local row is removed first; the sync entry is queued only after the transactional
        // call has returned.
        transactional(this.healthInsuranceDao.getEntityMgr(), () -> {
            this.healthInsuranceDao.remove(this.healthInsuranceDao.attach(healthInsurance));

            return null;
        });

        // One set is shared by every placeholder call below and is then handed to the queued
        // request along with the path.
        Set<PathReplacementTuple> pathReplacementTuples = new HashSet<>();

        // Unlike update and create, the delete path also carries the entity version, taken from
        // the same incoming healthInsurance instance.
        String wsPath = Configuration.getPropertyWithContext("rest.endpoint.patient.healthInsurances.delete",
                getIdPlaceholder(this.context.getOnBehalfof(), pathReplacementTuples, "(caregiverId)"),
                getIdPlaceholder(patient, pathReplacementTuples, "(patientId)"),
                getIdPlaceholder(healthInsurance, pathReplacementTuples, "(healthInsuranceId)"),
                getVersionPlaceholder(healthInsurance, pathReplacementTuples));

        this.synchronisationService.add(healthInsurance, wsPath, HttpRequestType.DELETE, pathReplacementTuples);

        // Returns null rather than the removed entity.
        return null;
    }

    @Override
    public FXHealthInsurance update(FXHealthInsurance healthInsurance) {
        CRUDLogger.getInstance().logUpdate(this, healthInsurance);

        FXPatient patient = healthInsurance.getPatient();
        assert patient != null;

        // The merged copy is what gets queued and returned. The incoming object supplies only the
        // patient and the id used in the path.
        FXHealthInsurance dbHealthInsurance = transactional(this.healthInsuranceDao.getEntityMgr(), () -> {
            return this.healthInsuranceDao.merge(this.healthInsuranceDao.attach(healthInsurance));
        });

        Set<PathReplacementTuple> pathReplacementTuples = new HashSet<>();

        String wsPath = Configuration.getPropertyWithContext("rest.endpoint.patient.healthInsurances",
                getIdPlaceholder(this.context.getOnBehalfof(), pathReplacementTuples, "(caregiverId)"),
                getIdPlaceholder(patient, pathReplacementTuples, "(patientId)"),
                getIdPlaceholder(healthInsurance, pathReplacementTuples, "(healthInsuranceId)"));

        this.synchronisationService.add(dbHealthInsurance, wsPath, HttpRequestType.PUT, pathReplacementTuples);

        return detach(dbHealthInsurance);
    }

    @Override
    public FXHealthInsurance create(FXHealthInsurance healthInsurance) {
        CRUDLogger.getInstance().logCreate(this, healthInsurance);

        FXPatient patient = healthInsurance.getPatient();
        assert patient != null;

        FXHealthInsurance dbHealthInsurance = transactional(this.healthInsuranceDao.getEntityMgr(), () -> {
            return this.healthInsuranceDao.persist(this.healthInsuranceDao.attach(healthInsurance));
        });

        Set<PathReplacementTuple> pathReplacementTuples = new HashSet<>();

        // Create targets the index endpoint, which takes only the caregiver and patient
        // placeholders. The copy returned by persist is queued as a POST and detached for the
        // caller.
        String wsPath = Configuration.getPropertyWithContext("rest.endpoint.patient.healthInsurances.index",
                getIdPlaceholder(this.context.getOnBehalfof(), pathReplacementTuples, "(caregiverId)"),
                getIdPlaceholder(patient, pathReplacementTuples, "(patientId)"));

        this.synchronisationService.add(dbHealthInsurance, wsPath, HttpRequestType.POST, pathReplacementTuples);

        return detach(dbHealthInsurance);
    }
}
