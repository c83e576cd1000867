/*
 * Online family-history service built on the generic sub-contact item service. The constructor
 * registers the property key for each endpoint and the item id placeholder for the inherited
 * request logic. The two process hooks adjust family relationship fields through the LookupService
 * around attach and detach. findCurrent fetches the current version of one item for a patient and
 * passes it through sync-and-detach.
 */
package be.seldetor.emr.client.service.online;

import be.seldetor.emr.client.di.ContextScoped;
import be.seldetor.emr.client.di.LocalContext;
import be.seldetor.emr.client.security.AccessManager;
import be.seldetor.emr.client.service.FamilyHistoryService;
import be.seldetor.emr.client.service.LookupService;
import be.seldetor.emr.client.service.impl.FetchIdFromLocalIdVisitor;
import be.seldetor.emr.client.ws.RestClient;
import be.seldetor.emr.common.enums.ModuleDomainEnum;
import be.seldetor.emr.common.enums.medical.RiskType;
import be.seldetor.emr.common.utils.Configuration;
import be.seldetor.emr.dto.javafx.FXFamilyHistory;
import be.seldetor.emr.dto.javafx.FXPatient;
import be.seldetor.emr.dto.javafx.service.SyncAndDetachStrategy;

import com.google.inject.Injector;

import jakarta.inject.Inject;
import jakarta.ws.rs.core.GenericEntity;
import jakarta.ws.rs.core.GenericType;
import jakarta.ws.rs.core.Response;

import java.util.List;

@ContextScoped
public class FamilyHistoryServiceOnline extends SubContactItemServiceOnline<FXFamilyHistory> implements FamilyHistoryService {
    private static final GenericType<List<FXFamilyHistory>> FXFamilyHistoryListType = new GenericType<List<FXFamilyHistory>>() {
    };

    private static final GenericType<FXFamilyHistory> FXFamilyHistoryType = new GenericType<FXFamilyHistory>() {
    };

    protected final LookupService lookupService;

    @Inject
    public FamilyHistoryServiceOnline(
            final Injector injector,
            final SyncAndDetachStrategy<FXFamilyHistory> syncAndDetachStrategy,
            final RestClient restClient,
            final LocalContext context,
            final LookupService lookupService,
            final AccessManager accessManager,
            final FetchIdFromLocalIdVisitor fetchIdFromLocalIdVisitor) {
        // ModuleDomainEnum.MEDICAL_FAMILY_HISTORY is handed to the base class with the shared
        // collaborators; the endpoint keys below are stored only after super returns.
        super(injector, syncAndDetachStrategy, restClient, context, ModuleDomainEnum.MEDICAL_FAMILY_HISTORY, accessManager, fetchIdFromLocalIdVisitor);
        this.lookupService = lookupService;

        setIndexURI("rest.endpoint.patient.familyhistory.index");
        setItemURI("rest.endpoint.patient.familyhistory");
        setAllURI("rest.endpoint.patient.familyhistory.all");
        setAllRevisionsURI("rest.endpoint.patient.familyhistory.allRevisions");
        setSubContactURI("rest.endpoint.patient.familyhistory.subcontact");
        setFindByIdsURI("rest.endpoint.patient.familyhistory.findByIds");
        setItemPlaceholder("(familyHistoryId)");
    }

    @Override
    public FXFamilyHistory processBeforeAttach(FXFamilyHistory entity) {
        // The base processing runs first, and the lookup service then updates the relationship
        // code on the object super returned.
        FXFamilyHistory familyHistory = super.processBeforeAttach(entity);

        lookupService.updateFamilyRelationshipCode(familyHistory);

        return familyHistory;
    }

    @Override
    public FXFamilyHistory processAfterDetach(FXFamilyHistory entity) {
        // Same order as processBeforeAttach: super first, then the lookup service updates the
        // relationship. The type is always forced to RiskType.FAMILY_HISTORY, whatever the server
        // sent.
        FXFamilyHistory familyHistory = super.processAfterDetach(entity);

        lookupService.updateFamilyRelationship(familyHistory);

        familyHistory.setType(RiskType.FAMILY_HISTORY);

        return familyHistory;
    }

    @Override
    public FXFamilyHistory findCurrent(FXPatient fxPatient, FXFamilyHistory fxFamilyHistory) {
        // The visitor runs over both objects before their ids are read, so the path below uses the
        // ids as they stand after that visit.
        fxPatient.acceptNested(fetchIdFromLocalIdVisitor);
        fxFamilyHistory.acceptNested(fetchIdFromLocalIdVisitor);

        String wsPath = Configuration.getPropertyWithContext("rest.endpoint.patient.familyhistory.current", context.getOnBehalfof().getId(), fxPatient.getId(), fxFamilyHistory.getId());
        assert wsPath != null;

        Response response = restClient.resource().path(wsPath).request(restClient.getDefaultMediaType()).get();
        checkGetOK(response);

        FXFamilyHistory itemResponse = response.readEntity(getItemType());

        // The server copy is returned only after syncAndDetach with the patient, not as read.
        return syncAndDetach(itemResponse, fxPatient);
    }

    @Override
    protected GenericType<List<FXFamilyHistory>> getListType() {
        return FXFamilyHistoryListType;
    }

    @Override
    protected GenericType<FXFamilyHistory> getItemType() {
        return FXFamilyHistoryType;
    }

    @Override
    protected GenericEntity<List<FXFamilyHistory>> getListGenericEntity(List<FXFamilyHistory> items) {
        // The anonymous GenericEntity subclass keeps the list element type, so the JAX-RS writer
        // can serialize the items as List<FXFamilyHistory>.
        return new GenericEntity<List<FXFamilyHistory>>(items) {};
    }

}
