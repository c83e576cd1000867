/*
 * Client-side REST access to pregnancy follow-up entries, built on the subcontact item base with
 * the medical pregnancy module domain. Before sync, the list hook and the single-item hook prefill
 * the child-info cache through PregnancyChildInfoService, obtained from the injector at call time.
 * findByPregnancyChildInfo checks read access, then fetches the entries of one child info and
 * returns them through syncAndDetach.
 */
package be.seldetor.emr.client.service.online;

import be.seldetor.emr.client.di.ContextScoped;
import be.seldetor.emr.client.di.LocalContext;
import be.seldetor.emr.client.security.AccessManager;
import be.seldetor.emr.client.service.PregnancyChildInfoService;
import be.seldetor.emr.client.service.PregnancyFollowUpEntryService;
import be.seldetor.emr.client.service.impl.FetchIdFromLocalIdVisitor;
import be.seldetor.emr.client.ws.RestClient;
import be.seldetor.emr.common.enums.ModuleDomainEnum;
import be.seldetor.emr.common.utils.Configuration;
import be.seldetor.emr.dto.javafx.FXPatient;
import be.seldetor.emr.dto.javafx.FXPregnancyChildInfo;
import be.seldetor.emr.dto.javafx.FXPregnancyFollowUpEntry;
import be.seldetor.emr.dto.javafx.service.SyncAndDetachStrategy;

import com.google.inject.Inject;
import com.google.inject.Injector;

import jakarta.ws.rs.core.GenericEntity;
import jakarta.ws.rs.core.GenericType;
import jakarta.ws.rs.core.Response;

import java.util.Collections;
import java.util.List;
import java.util.Set;
import java.util.stream.Collectors;

@ContextScoped
public class PregnancyFollowUpEntryServiceOnline extends SubContactItemServiceOnline<FXPregnancyFollowUpEntry> implements PregnancyFollowUpEntryService {

    /**
     * Shared generic type tokens that let readEntity decode a single entry or a list of entries
     * despite type erasure.
     */
    private static final GenericType<List<FXPregnancyFollowUpEntry>> FXPregnancyFollowUpEntryListType = new GenericType<List<FXPregnancyFollowUpEntry>>() {
    };
    private static final GenericType<FXPregnancyFollowUpEntry> FXPregnancyFollowUpEntryType = new GenericType<FXPregnancyFollowUpEntry>() {
    };

    @Inject
    public PregnancyFollowUpEntryServiceOnline(
            final Injector injector,
            final SyncAndDetachStrategy<FXPregnancyFollowUpEntry> syncAndDetachStrategy,
            final RestClient restClient,
            final LocalContext context,
            final AccessManager accessManager,
            final FetchIdFromLocalIdVisitor fetchIdFromLocalIdVisitor) {
        // The module domain comes before accessManager here, matching the subcontact base
        // constructor also used by the planned item service.
        super(injector, syncAndDetachStrategy, restClient, context,
                ModuleDomainEnum.MEDICAL_PREGNANCY, accessManager, fetchIdFromLocalIdVisitor);
        setIndexURI("rest.endpoint.patient.followUpEntry.index");
        setItemURI("rest.endpoint.patient.followUpEntry");
        setAllURI("rest.endpoint.patient.followUpEntry.all");
        setAllRevisionsURI("rest.endpoint.patient.followUpEntry.allRevisions");
        setFindByIdsURI("rest.endpoint.patient.followUpEntry.findByIds");
        setItemPlaceholder("(pregnancyFollowUpEntryId)");
        // A subcontact key is registered here, as in the planned item service that shares this
        // base.
        setSubContactURI("rest.endpoint.patient.followUpEntry.subcontact");
    }

    @Override
    public List<FXPregnancyFollowUpEntry> processBeforeSync(List<FXPregnancyFollowUpEntry> entities, FXPatient patient) {
        // The base processing runs first, and the child-info ids are taken from its output.
        List<FXPregnancyFollowUpEntry> processedEntities = super.processBeforeSync(entities, patient);

        // Prefill the cache.
        Set<Long> ids = processedEntities.stream()
                .map(p -> p.getChildInfoID())
                .collect(Collectors.toSet());
        // The Set removes duplicates: five entries that all belong to child info 12 request id 12
        // only once.
        injector.getInstance(PregnancyChildInfoService.class).cacheByIds(patient, ids);

        return processedEntities;
    }

    @Override
    public FXPregnancyFollowUpEntry processBeforeSync(FXPregnancyFollowUpEntry entity, FXPatient patient) {
        FXPregnancyFollowUpEntry processedEntity = super.processBeforeSync(entity, patient);
        // Single-item counterpart, which caches the entry's child info under the same patient.
        injector.getInstance(PregnancyChildInfoService.class).cacheById(patient, processedEntity.getChildInfoID());
        return processedEntity;
    }

    @Override
    public List<FXPregnancyFollowUpEntry> findByPregnancyChildInfo(FXPatient patient, FXPregnancyChildInfo child) {
        // When read access is denied, the method returns an empty list and sends no request.
        if (!accessManager.hasAccess(getReadAccessAttributes())) {
            return Collections.emptyList();
        }

        // Both the patient and the child get the visitor, because both ids go into the path
        // together with the on-behalf-of id.
        patient.acceptNested(fetchIdFromLocalIdVisitor);
        child.acceptNested(fetchIdFromLocalIdVisitor);

        String wsPath = Configuration.getPropertyWithContext("rest.endpoint.patient.childInfo.followUpEntries",
                context.getOnBehalfof().getId(),
                patient.getId(),
                child.getId());
        Response response = restClient.
                resource().
                path(wsPath).
                request(restClient.getDefaultMediaType()).
                get();
        checkGetOK(response);

        // Decoded with the list type token, then returned through syncAndDetach with the patient.
        List<FXPregnancyFollowUpEntry> itemResponse = response.readEntity(this.getListType());
        return this.syncAndDetach(itemResponse, patient);
    }

    @Override
    protected GenericType<List<FXPregnancyFollowUpEntry>> getListType() {
        return FXPregnancyFollowUpEntryListType;
    }

    @Override
    protected GenericType<FXPregnancyFollowUpEntry> getItemType() {
        return FXPregnancyFollowUpEntryType;
    }

    @Override
    protected GenericEntity<List<FXPregnancyFollowUpEntry>> getListGenericEntity(List<FXPregnancyFollowUpEntry> items) {
        // The anonymous subclass keeps the List<FXPregnancyFollowUpEntry> type visible to JAX-RS
        // when the list is written as an entity.
        return new GenericEntity<List<FXPregnancyFollowUpEntry>>(items) {
        };
    }

}
