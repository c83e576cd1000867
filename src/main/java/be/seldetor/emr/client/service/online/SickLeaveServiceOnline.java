/*
 * REST client for sick leaves, built on the sub-contact item base under the MEDICAL_COMMUNICATION
 * domain. Besides the standard endpoints registered in the constructor, it adds four lookups: the
 * current version of a given sick leave, sick leaves within a date range, sick leaves matching a
 * list of uuids, and the letter attached to a sick leave. Each lookup first applies
 * fetchIdFromLocalIdVisitor to the patient, and to the sick leave where one is given, and only
 * then reads getId for the path. List and item results go through the base syncAndDetach with the
 * patient. The processAfterDetach override fills in a missing language from the user's language.
 */
package be.seldetor.emr.client.service.online;

import be.seldetor.emr.client.di.ContextScoped;
import be.seldetor.emr.client.di.LocalContext;
import be.seldetor.emr.client.security.AccessManager;
import be.seldetor.emr.client.service.SickLeaveService;
import be.seldetor.emr.client.service.impl.FetchIdFromLocalIdVisitor;
import be.seldetor.emr.client.ws.RestClient;
import be.seldetor.emr.common.dto.Range;
import be.seldetor.emr.common.enums.ModuleDomainEnum;
import be.seldetor.emr.common.utils.Configuration;
import be.seldetor.emr.dto.javafx.FXLetterDocument;
import be.seldetor.emr.dto.javafx.FXPatient;
import be.seldetor.emr.dto.javafx.FXSickLeave;
import be.seldetor.emr.dto.javafx.service.SyncAndDetachStrategy;

import com.google.inject.Injector;

import jakarta.inject.Inject;
import jakarta.ws.rs.client.Entity;
import jakarta.ws.rs.core.GenericEntity;
import jakarta.ws.rs.core.GenericType;
import jakarta.ws.rs.core.Response;

import java.util.Date;
import java.util.List;
import java.util.Optional;

/**
 * Service for the online edition of the Sickleave entiteit
 */
@ContextScoped
public class SickLeaveServiceOnline extends SubContactItemServiceOnline<FXSickLeave> implements SickLeaveService {

    /**
     * These type tokens are returned by getListType and getItemType, so the base class and this
     * class's own lookups read responses the same way.
     */
    private static final GenericType<List<FXSickLeave>> FXSickLeaveListType = new GenericType<List<FXSickLeave>>() {
    };
    private static final GenericType<FXSickLeave> FXSickLeaveType = new GenericType<FXSickLeave>() {
    };
    /**
     * Used only by findCompositionAttachment, whose response is a letter document rather than a
     * sick leave.
     */
    private static final GenericType<FXLetterDocument> FXLetterDocumentType = new GenericType<FXLetterDocument>() {
    };


    @Inject
    public SickLeaveServiceOnline(final Injector injector,
            final SyncAndDetachStrategy<FXSickLeave> syncAndDetachStrategy, final RestClient restClient,
            final LocalContext context, final AccessManager accessManager,
            final FetchIdFromLocalIdVisitor fetchIdFromLocalIdVisitor) {
        super(injector, syncAndDetachStrategy, restClient, context, ModuleDomainEnum.MEDICAL_COMMUNICATION,
                accessManager, fetchIdFromLocalIdVisitor);

        setIndexURI("rest.endpoint.patient.sickleave.index");
        setItemURI("rest.endpoint.patient.sickleave");
        setAllURI("rest.endpoint.patient.sickleave.all");
        setAllRevisionsURI("rest.endpoint.patient.sickleave.allRevisions");
        setSubContactURI("rest.endpoint.patient.sickleave.subcontact");
        setFindByIdsURI("rest.endpoint.patient.sickleave.findByIds");
        setItemPlaceholder("(sickleaveId)");
    }

    @Override
    public FXSickLeave findCurrent(final FXPatient patient, final FXSickLeave sickLeave) {
        // The visitor must run before the getId calls below. Moving it after the path is resolved
        // would put the ids from before the visit into the URL.
        patient.acceptNested(this.fetchIdFromLocalIdVisitor);
        sickLeave.acceptNested(this.fetchIdFromLocalIdVisitor);

        final String wsPath = Configuration.getPropertyWithContext("rest.endpoint.patient.sickleave.current",
                this.context.getOnBehalfof().getId(), patient.getId(), sickLeave.getId());
        assert wsPath != null;

        final Response response = this.restClient.resource().path(wsPath).request(this.restClient.getDefaultMediaType())
                .get();
        checkGetOK(response);

        // The response is read with the same item token the base class uses, then passed with the
        // patient to syncAndDetach, whose result is returned.
        FXSickLeave itemResponse = response.readEntity(this.getItemType());

        return this.syncAndDetach(itemResponse, patient);
    }

    @Override
    public FXSickLeave processAfterDetach(final FXSickLeave entity) {
        if (entity.getLanguage() == null) {
            entity.setLanguage(context.getUserLanguage());
        }
        return entity;
    }

    @Override
    public List<FXSickLeave> findInDateRange(final FXPatient patient, final Range<Date> dateRange) {
        patient.acceptNested(this.fetchIdFromLocalIdVisitor);

        final String wsPath = Configuration.getPropertyWithContext(
                "rest.endpoint.patient.sickleave.findInDateRange", this.context.getOnBehalfof().getId(),
                patient.getId());
        assert wsPath != null;

        final Response response = this.restClient.resource().path(wsPath).request(this.restClient.getDefaultMediaType())
                .post(Entity.entity(dateRange, this.restClient.getDefaultMediaType()));
        checkCreateOK(response);

        List<FXSickLeave> itemResponse = response.readEntity(this.getListType());
        return syncAndDetach(itemResponse, patient);
    }

    @Override
    public List<FXSickLeave> findInMultEmediattUuidList(final FXPatient patient, final List<String> uuids) {
        patient.acceptNested(this.fetchIdFromLocalIdVisitor);

        final String wsPath = Configuration.getPropertyWithContext(
                "rest.endpoint.patient.sickleave.findInMultEmediattUuidList", this.context.getOnBehalfof().getId(), patient.getId());
        assert wsPath != null;

        final Response response = this.restClient.resource().path(wsPath).request(this.restClient.getDefaultMediaType())
                .post(Entity.entity(uuids, this.restClient.getDefaultMediaType()));
        checkCreateOK(response);

        List<FXSickLeave> itemResponse = response.readEntity(this.getListType());
        return syncAndDetach(itemResponse, patient);
    }

    @Override
    public Optional<FXLetterDocument> findCompositionAttachment(final FXSickLeave sickLeave) {
        // The patient is taken from the sick leave itself, so getPatient must not be null. Both
        // objects are visited before their ids are used.
        FXPatient patient = sickLeave.getPatient();
        patient.acceptNested(this.fetchIdFromLocalIdVisitor);
        sickLeave.acceptNested(this.fetchIdFromLocalIdVisitor);

        String wsPath = Configuration.getPropertyWithContext("rest.endpoint.patient.sickleave.attachment",
                this.context.getOnBehalfof().getId(), patient.getId(), sickLeave.getId());
        assert wsPath != null;

        Response response = this.restClient.resource().path(wsPath).request(this.restClient.getDefaultMediaType())
                .get();
        checkGetOK(response);

        // A successful response with no body means the sick leave has no attachment, which gives
        // an empty Optional. ofNullable also covers a body that reads as null.
        if (!response.hasEntity()) {
            return Optional.empty();
        }

        return Optional.ofNullable(response.readEntity(FXLetterDocumentType));
    }

    @Override
    protected GenericType<List<FXSickLeave>> getListType() {
        return FXSickLeaveListType;
    }

    @Override
    protected GenericType<FXSickLeave> getItemType() {
        return FXSickLeaveType;
    }

    @Override
    protected GenericEntity<List<FXSickLeave>> getListGenericEntity(final List<FXSickLeave> items) {
        // A new anonymous GenericEntity keeps List<FXSickLeave> as the serialized type for the
        // list that is passed in.
        return new GenericEntity<List<FXSickLeave>>(items) {
        };
    }
}
