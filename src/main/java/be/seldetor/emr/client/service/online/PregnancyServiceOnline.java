/*
 * Client-side access to a patient's pregnancy records over REST. The constructor gives the generic
 * patient-record base its pregnancy endpoint keys and response types. The class adds three calls:
 * fetch the current pregnancy, list the contact info for one pregnancy, and terminate a pregnancy.
 * Each call follows the same order: check access (read, or update to terminate), resolve the
 * patient's ids with the visitor, build the path from a configured template, send the request,
 * check the status, then sync and detach the result for the patient. Entities that pass through
 * processBeforeSync also load their linked episodes into the EpisodeService cache.
 */
package be.seldetor.emr.client.service.online;

import be.seldetor.emr.client.di.ContextScoped;
import be.seldetor.emr.client.di.LocalContext;
import be.seldetor.emr.client.security.AccessAttributesBuilder;
import be.seldetor.emr.client.security.AccessManager;
import be.seldetor.emr.client.service.DynamicService;
import be.seldetor.emr.client.service.EpisodeService;
import be.seldetor.emr.client.service.PregnancyService;
import be.seldetor.emr.client.service.impl.FetchIdFromLocalIdVisitor;
import be.seldetor.emr.client.ws.RestClient;
import be.seldetor.emr.common.enums.ModuleDomainEnum;
import be.seldetor.emr.common.enums.security.CRUDType;
import be.seldetor.emr.common.utils.Configuration;
import be.seldetor.emr.dto.javafx.FXPatient;
import be.seldetor.emr.dto.javafx.FXPregnancy;
import be.seldetor.emr.dto.javafx.FXPregnancyContactInfoResponse;
import be.seldetor.emr.dto.javafx.service.SyncAndDetachStrategy;

import com.google.inject.Inject;
import com.google.inject.Injector;

import jakarta.ws.rs.client.Entity;
import jakarta.ws.rs.core.GenericType;
import jakarta.ws.rs.core.Response;

import java.util.Collections;
import java.util.List;
import java.util.Set;
import java.util.stream.Collectors;

/**
 * FXPregnancy service.
 *
 */
@ContextScoped
public class PregnancyServiceOnline extends PatientRecordItemServiceOnline<FXPregnancy>
        implements PregnancyService {

    /**
     * These anonymous subclasses keep the generic type arguments at runtime, so readEntity can
     * deserialize the typed list or single pregnancy.
     */
    private static final GenericType<List<FXPregnancy>>               FXPregnancyListType                       = new GenericType<List<FXPregnancy>>() {
                                                                              };
    private static final GenericType<FXPregnancy>                      FXPregnancyType                           = new GenericType<FXPregnancy>() {
                                                                              };

    /**
     * Used only by retrieveAllContactInfoByPregnancy to read the contact-info list.
     */
    private static final GenericType<List<FXPregnancyContactInfoResponse>> FXPregnancyContactInfoResponseListType       = new GenericType<List<FXPregnancyContactInfoResponse>>() {
                                                                              };

    /**
     * Syncs and detaches the follow-up entries nested inside each contact-info response.
     */
    private final DynamicService                                             dynamicService;

    @Inject
    public PregnancyServiceOnline(final Injector injector,
                                  final SyncAndDetachStrategy<FXPregnancy> syncAndDetachStrategy,
                                  final RestClient restClient,
                                  final LocalContext context,
                                  final AccessManager accessManager,
                                  final FetchIdFromLocalIdVisitor fetchIdFromLocalIdVisitor,
                                  final DynamicService dynamicService) {
        // The MEDICAL_PREGNANCY module domain is handed to the base class together with the shared
        // collaborators.
        super(injector, syncAndDetachStrategy, restClient, context, accessManager, ModuleDomainEnum.MEDICAL_PREGNANCY, fetchIdFromLocalIdVisitor);

        // These are configuration keys, like those the methods below pass to
        // Configuration.getPropertyWithContext.
        setIndexURI("rest.endpoint.patient.pregnancy.index");
        setItemURI("rest.endpoint.patient.pregnancy");
        setAllURI("rest.endpoint.patient.pregnancy.all");
        setAllRevisionsURI("rest.endpoint.patient.pregnancy.allRevisions");
        setFindByIdsURI("rest.endpoint.patient.pregnancy.findByIds");

        setItemPlaceholder("(pregnancyId)");

        this.dynamicService = dynamicService;
    }

    @Override
    protected GenericType<List<FXPregnancy>> getListType() {
        return FXPregnancyListType;
    }

    @Override
    protected GenericType<FXPregnancy> getItemType() {
        return FXPregnancyType;
    }

    @Override
    public List<FXPregnancy> processBeforeSync(final List<FXPregnancy> entities, final FXPatient patient) {
        // The base processing runs first, so the episode IDs are read from the processed entities.
        final List<FXPregnancy> processedEntities = super.processBeforeSync(entities, patient);

        // Null episode IDs are skipped and the Set removes duplicates. For example, pregnancies
        // linked to episodes 5, 5 and null give {5}, which is cached in one batch call.
        final Set<Long> ids = processedEntities.stream()
                .filter(p -> p.getEpisodeID() != null)
                .map(p -> p.getEpisodeID())
                .collect(Collectors.toSet());

        // EpisodeService is looked up from the injector on each call instead of being held as a
        // field.
        injector.getInstance(EpisodeService.class)
                .cacheByIds(patient, ids);

        return processedEntities;
    }

    @Override
    public FXPregnancy processBeforeSync(final FXPregnancy entity, final FXPatient patient) {
        final FXPregnancy processedEntity = super.processBeforeSync(entity, patient);

        // This is the single-entity version; no cache call is made when no episode is linked.
        final Long episodeID = processedEntity.getEpisodeID();
        if (episodeID != null) {
            injector.getInstance(EpisodeService.class)
                    .cacheById(patient, episodeID);
        }

        return processedEntity;
    }

    @Override
    public FXPregnancy findCurrentByPatient(final FXPatient patient) {
        // Without read access this returns null, the same result as having no current pregnancy.
        if (!accessManager.hasAccess(getReadAccessAttributes())) {
            return null;
        }

        // The visitor runs before patient.getId() is used to build the path.
        patient.acceptNested(fetchIdFromLocalIdVisitor);

        // The template is filled with the on-behalf-of id from the context and the patient id.
        final String wsPath = Configuration.getPropertyWithContext("rest.endpoint.patient.pregnancy.current", context.getOnBehalfof().getId(), patient.getId());

        final Response response = restClient.resource()
                .path(wsPath)
                .request(restClient.getDefaultMediaType())
                .get();

        // A 204 No Content response means there is no current pregnancy. It is checked before
        // checkGetOK and readEntity because there is no body to read.
        if (Response.Status.fromStatusCode(response.getStatus()) == Response.Status.NO_CONTENT) {
            return null;
        }

        checkGetOK(response);
        return syncAndDetach(response.readEntity(getItemType()), patient);
    }

    @Override
    public List<FXPregnancyContactInfoResponse> retrieveAllContactInfoByPregnancy(final FXPatient patient, final FXPregnancy pregnancy) {
        if (!accessManager.hasAccess(getReadAccessAttributes())) {
            return Collections.emptyList();
        }

        patient.acceptNested(fetchIdFromLocalIdVisitor);
        // buildLinkIDs is called before pregnancy.getId() is placed in the path.
        pregnancy.buildLinkIDs();

        final String wsPath = Configuration.getPropertyWithContext("rest.endpoint.patient.pregnancy.contactInfos", context.getOnBehalfof().getId(), patient.getId(), pregnancy.getId());

        final Response response = restClient.resource()
                .path(wsPath)
                .request(restClient.getDefaultMediaType())
                .get();

        checkGetOK(response);
        // Each contact info's follow-up list is replaced by its synced and detached version, and
        // the list order is kept. An empty response makes the loop do nothing.
        final List<FXPregnancyContactInfoResponse> contactInfos = response.readEntity(FXPregnancyContactInfoResponseListType);
        for (final FXPregnancyContactInfoResponse contactInfo : contactInfos) {
            contactInfo.setFollowUpEntries(dynamicService.syncAndDetachAll(contactInfo.getFollowUpEntries(), patient));
        }

        return contactInfos;
    }

    @Override
    public FXPregnancy terminate(final FXPatient patient, final FXPregnancy pregnancy) {
        // Without update rights this returns null and no request is sent.
        if (!accessManager.hasAccess(new AccessAttributesBuilder().moduleDomain(ModuleDomainEnum.MEDICAL_PREGNANCY).crudTypes(CRUDType.UPDATE).build())) {
            return null;
        }

        patient.acceptNested(fetchIdFromLocalIdVisitor);
        pregnancy.buildLinkIDs();

        final String wsPath = Configuration.getPropertyWithContext("rest.endpoint.patient.pregnancy.terminate", context.getOnBehalfof().getId(), patient.getId(), pregnancy.getId());

        // The PUT sends the whole pregnancy as the body in the client's default media type.
        final Response response = restClient.resource()
                .path(wsPath)
                .request(restClient.getDefaultMediaType())
                .put(Entity.entity(pregnancy, restClient.getDefaultMediaType()));

        // The pregnancy returned by the server, not the argument, is synced and returned to the
        // caller.
        checkPutOK(response);
        return syncAndDetach(response.readEntity(getItemType()), patient);
    }

}
