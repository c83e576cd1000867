/*
 * Reads treatments for a patient from the local TreatmentDao and returns detached results,
 * building on SubContactItemServiceOffline for the shared sub-contact item handling. The
 * constructor passes the DAO to the base class and also keeps its own typed reference, so that the
 * treatment-specific queries can be called. Each finder follows the same path: it queries the DAO
 * for attached entities, then runs them through the inherited detach before handing them back.
 */
package be.seldetor.emr.client.service.offline;

import be.seldetor.emr.client.dao.TreatmentDao;
import be.seldetor.emr.client.di.ContextScoped;
import be.seldetor.emr.client.di.LocalContext;
import be.seldetor.emr.client.service.TreatmentService;
import be.seldetor.emr.client.sync.service.SynchronisationService;
import be.seldetor.emr.common.dto.request.PaginatedStsRequest;
import be.seldetor.emr.common.enums.medical.StatusType;
import be.seldetor.emr.common.lookup.EnrollmentCodeToThesaurusCodes;
import be.seldetor.emr.dto.javafx.FXPatient;
import be.seldetor.emr.dto.javafx.FXTreatment;
import be.seldetor.emr.dto.javafx.service.SyncAndDetachStrategy;

import com.google.inject.Injector;

import jakarta.inject.Inject;

import java.util.Collections;
import java.util.List;

import org.apache.commons.collections.CollectionUtils;

@ContextScoped
public class TreatmentServiceOffline extends SubContactItemServiceOffline<FXTreatment> implements TreatmentService {

    protected final TreatmentDao treatmentDao;

    @Inject
    public TreatmentServiceOffline(final Injector injector, final SyncAndDetachStrategy<FXTreatment> syncAndDetachStrategy,
                                   final SynchronisationService synchronisationService, final LocalContext context, final TreatmentDao treatmentDao) {
        super(injector, syncAndDetachStrategy, synchronisationService, context, treatmentDao);
        this.treatmentDao = treatmentDao;
        // These calls give the base class the endpoint property keys and the token that stands for
        // a treatment id within them.
        setIndexURI("rest.endpoint.patient.treatment.index");
        setItemURI("rest.endpoint.patient.treatment");
        setAllURI("rest.endpoint.patient.treatment.all");
        setAllRevisionsURI("rest.endpoint.patient.treatment.allRevisions");
        setSubContactURI("rest.endpoint.patient.treatment.subcontact");
        setFindByIdsURI("rest.endpoint.patient.treatment.findByIds");
        setItemPlaceholder("(treatmentId)");
    }

    @Override
    public FXTreatment findMostRecentByCodes(final FXPatient patient, final String codeType, final EnrollmentCodeToThesaurusCodes enrollmentCode) {
        // The codeType argument is not used. The single enrollment code is wrapped in a
        // one-element list because the DAO query takes a list. Only the first element is detached,
        // so which treatment counts as most recent depends on the order the DAO returns. A null or
        // empty result gives null.
        var treatments = treatmentDao.findByCodes(patient, Collections.singletonList(enrollmentCode));
        return CollectionUtils.isNotEmpty(treatments) ? detach(treatments.get(0)) : null;
    }

    @Override
    public FXTreatment findCurrent(final FXPatient patient, final FXTreatment treatment) {
        // The caller's treatment is first resolved to its attached entity so the DAO can search
        // from it. When findCurrent returns null, this method returns null without calling detach.
        var attachedTreatment = treatmentDao.getAttached(treatment);
        var mostRecentTreatment = treatmentDao.findCurrent(attachedTreatment);
        if (mostRecentTreatment != null) {
            return detach(mostRecentTreatment);
        } else {
            return null;
        }
    }

    @Override
    public List<FXTreatment> findByPatient(final FXPatient patient, final StatusType status, final PaginatedStsRequest paginatedRequest) {
        // The page size comes from PaginationHelper rather than from the request, and the result
        // list is detached as a whole.
        return this.detach(treatmentDao.findByPatientForOverview(patient, status, paginatedRequest, PaginationHelper.getPageSize()));
    }

}
