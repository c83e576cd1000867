/*
 * Client-side REST service for a patient's enrollments, built on SubContactItemServiceOnline. The
 * inherited operations use the endpoint keys set in the constructor. The two finders resolve a
 * path from the on-behalf-of id and the patient id, GET a list, and pass it through syncAndDetach
 * with the patient. Outgoing entities are prepared in processBeforeAttach, which swaps the holder
 * for a known person with the same NIHII number and converts lookups to codes on a clone.
 * processAfterDetach converts codes back to lookups on incoming entities.
 */
package be.seldetor.emr.client.service.online;

import be.seldetor.emr.client.di.ContextScoped;
import be.seldetor.emr.client.di.LocalContext;
import be.seldetor.emr.client.security.AccessManager;
import be.seldetor.emr.client.service.EnrollmentService;
import be.seldetor.emr.client.service.LookupService;
import be.seldetor.emr.client.service.PersonService;
import be.seldetor.emr.client.service.impl.FetchIdFromLocalIdVisitor;
import be.seldetor.emr.client.ws.RestClient;
import be.seldetor.emr.common.enums.ModuleDomainEnum;
import be.seldetor.emr.common.utils.Configuration;
import be.seldetor.emr.dto.javafx.FXEnrollment;
import be.seldetor.emr.dto.javafx.FXHealthApproach;
import be.seldetor.emr.dto.javafx.FXPatient;
import be.seldetor.emr.dto.javafx.FXPerson;
import be.seldetor.emr.dto.javafx.service.SyncAndDetachStrategy;

import com.google.inject.Injector;

import jakarta.inject.Inject;
import jakarta.ws.rs.core.GenericEntity;
import jakarta.ws.rs.core.GenericType;
import jakarta.ws.rs.core.Response;

import java.util.List;

@ContextScoped
public class EnrollmentServiceOnline extends SubContactItemServiceOnline<FXEnrollment> implements EnrollmentService {

    /**
     * Anonymous GenericType subclasses keep the full generic type, so the JAX-RS client can read a
     * List<FXEnrollment> body instead of a raw List.
     */
    private static final GenericType<List<FXEnrollment>> FXEnrollmentListType = new GenericType<List<FXEnrollment>>() {
    };
    private static final GenericType<FXEnrollment> FXEnrollmentType = new GenericType<FXEnrollment>() {
    };
    private final LookupService lookupService;

    @Inject
    public EnrollmentServiceOnline(final Injector injector,
                                   final SyncAndDetachStrategy<FXEnrollment> syncAndDetachStrategy, final RestClient restClient,
                                   final LocalContext context, final AccessManager accessManager,
                                   final FetchIdFromLocalIdVisitor fetchIdFromLocalIdVisitor, final LookupService lookupService) {
        // Here the module argument comes before accessManager, which is the reverse of the order
        // in PatientRecordItemServiceOnline's constructor. Enrollments are registered under the
        // MEDICAL_EPISODE module.
        super(injector, syncAndDetachStrategy, restClient, context, ModuleDomainEnum.MEDICAL_EPISODE, accessManager, fetchIdFromLocalIdVisitor);

        this.lookupService = lookupService;

        setIndexURI("rest.endpoint.patient.enrollment.index");
        setItemURI("rest.endpoint.patient.enrollment");
        setAllURI("rest.endpoint.patient.enrollment.all");
        setAllRevisionsURI("rest.endpoint.patient.enrollment.allRevisions");
        setSubContactURI("rest.endpoint.patient.enrollment.subcontact");
        setFindByIdsURI("rest.endpoint.patient.enrollment.findByIds");
        // These keys are stored in the base class. find below reads the index key back through
        // getIndexURI.
        setItemPlaceholder("(enrollmentId)");
    }

    @Override
    public List<FXEnrollment> find(final FXPatient patient, final String enrollmentType) {
        // The patient is visited before patient.getId() goes into the path. findByHealthApproach
        // keeps the same order for both the patient and the health approach.
        patient.acceptNested(fetchIdFromLocalIdVisitor);

        final String wsPath = Configuration.getPropertyWithContext(getIndexURI(),
            context.getOnBehalfof().getId(), patient.getId());
        assert wsPath != null;

        final Response response = restClient.resource().path(wsPath)
            .queryParam("enrollmentType", enrollmentType)
            .request(restClient.getDefaultMediaType()).get();
        checkGetOK(response);

        final List<FXEnrollment> enrollments = response.readEntity(getListType());
        return syncAndDetach(enrollments, patient);
    }

    @Override
    public List<FXEnrollment> findByHealthApproach(final FXHealthApproach healthApproach) {
        // The patient comes from the health approach, so a health approach without a patient fails
        // at the next line. The result is synced against that patient.
        final FXPatient patient = healthApproach.getPatient();

        patient.acceptNested(fetchIdFromLocalIdVisitor);
        healthApproach.acceptNested(fetchIdFromLocalIdVisitor);

        final String wsPath = Configuration.getPropertyWithContext("rest.endpoint.patient.enrollment.healthApproach",
            context.getOnBehalfof().getId(), patient.getId());
        assert wsPath != null;

        final Response response = restClient.resource().path(wsPath)
            .queryParam("healthApproachId", "" + healthApproach.getId())
            .request(restClient.getDefaultMediaType()).get();
        checkGetOK(response);

        final List<FXEnrollment> enrollments = response.readEntity(getListType());
        return syncAndDetach(enrollments, patient);
    }

    @Override
    public FXEnrollment processBeforeAttach(final FXEnrollment entity) {
        final FXEnrollment processedEnrollment = super.processBeforeAttach(entity);
        // preSave changes the object that super returned. Only a clone is then given to
        // replaceLookupsByCodes, and that clone is what this method returns.
        preSave(processedEnrollment);
        return lookupService.replaceLookupsByCodes(processedEnrollment.clone());
    }

    @Override
    public FXEnrollment processAfterDetach(final FXEnrollment entity) {
        // super runs even when entity is null. Only the lookup conversion is guarded, and the same
        // instance is returned.
        super.processAfterDetach(entity);
        if (entity != null) {
            lookupService.replaceCodesByLookups(entity);
        }
        return entity;
    }

    @Override
    protected GenericType<List<FXEnrollment>> getListType() {
        return EnrollmentServiceOnline.FXEnrollmentListType;
    }

    @Override
    protected GenericType<FXEnrollment> getItemType() {
        return EnrollmentServiceOnline.FXEnrollmentType;
    }

    @Override
    protected GenericEntity<List<FXEnrollment>> getListGenericEntity(final List<FXEnrollment> items) {
        // The anonymous subclass keeps List<FXEnrollment> as the entity's generic type when the
        // list is written.
        return new GenericEntity<List<FXEnrollment>>(items) {
        };
    }

    /**
     * Replaces the holder by the known person with the same NIHII number, if any.
     */
    private void preSave(final FXEnrollment enrollment) {
        final FXPerson holder = enrollment.getHolder();
        if (holder != null) {
            // PersonService is fetched from the injector on every call, and the holder's NIHII is
            // passed on unchanged. When the lookup returns null, the original holder is kept.
            FXPerson personWithNihii = injector.getInstance(PersonService.class).findByNihii(holder.getNihii());
            if (personWithNihii != null) {
                enrollment.setHolder(personWithNihii);
            }
        }
    }
}
