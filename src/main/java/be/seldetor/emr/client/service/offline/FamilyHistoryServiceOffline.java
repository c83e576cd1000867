/*
 * Serves family history items from the local store offline. Before attach, the family relationship
 * code is set from its lookup. After detach, the relationship lookup is restored and the risk type
 * is forced to FAMILY_HISTORY. findCurrent resolves an item to its most recent stored version in
 * the same way EpisodeServiceOffline does.
 */
package be.seldetor.emr.client.service.offline;

import be.seldetor.emr.client.dao.FamilyHistoryDao;
import be.seldetor.emr.client.di.ContextScoped;
import be.seldetor.emr.client.di.LocalContext;
import be.seldetor.emr.client.service.FamilyHistoryService;
import be.seldetor.emr.client.service.LookupService;
import be.seldetor.emr.client.sync.service.SynchronisationService;
import be.seldetor.emr.common.enums.medical.RiskType;
import be.seldetor.emr.dto.javafx.FXFamilyHistory;
import be.seldetor.emr.dto.javafx.FXPatient;
import be.seldetor.emr.dto.javafx.service.SyncAndDetachStrategy;

import com.google.inject.Injector;

import jakarta.inject.Inject;

@ContextScoped
public class FamilyHistoryServiceOffline extends SubContactItemServiceOffline<FXFamilyHistory> implements FamilyHistoryService {

    protected final LookupService lookupService;
    private final FamilyHistoryDao familyHistoryDao;

    @Inject
    public FamilyHistoryServiceOffline(final Injector injector,
                                       final SyncAndDetachStrategy<FXFamilyHistory> syncAndDetachStrategy,
                                       final SynchronisationService synchronisationService,
                                       final LocalContext context,
                                       final FamilyHistoryDao familyHistoryDao,
                                       final LookupService lookupService) {
        super(injector, syncAndDetachStrategy, synchronisationService, context, familyHistoryDao);
        this.lookupService = lookupService;
        this.familyHistoryDao = familyHistoryDao;

        setIndexURI("rest.endpoint.patient.familyhistory.index");
        setItemURI("rest.endpoint.patient.familyhistory");
        setAllURI("rest.endpoint.patient.familyhistory.all");
        setAllRevisionsURI("rest.endpoint.patient.familyhistory.allRevisions");
        setSubContactURI("rest.endpoint.patient.familyhistory.subcontact");
        setFindByIdsURI("rest.endpoint.patient.familyhistory.findByIds");
        setItemPlaceholder("(familyHistoryId)");
    }

    @Override
    public FXFamilyHistory processBeforeAttach(final FXFamilyHistory entity) {
        // The code update is made in place on the object returned by super, with no clone, unlike
        // the enrollment service.
        FXFamilyHistory familyHistory = super.processBeforeAttach(entity);
        lookupService.updateFamilyRelationshipCode(familyHistory);
        return familyHistory;
    }

    @Override
    public FXFamilyHistory processAfterDetach(final FXFamilyHistory entity) {
        FXFamilyHistory familyHistory = super.processAfterDetach(entity);
        lookupService.updateFamilyRelationship(familyHistory);
        // The type is set on every detached item regardless of what was stored.
        familyHistory.setType(RiskType.FAMILY_HISTORY);
        return familyHistory;
    }

    @Override
    public FXFamilyHistory findCurrent(FXPatient patient, FXFamilyHistory familyHistory) {
        // The item is resolved to its attached form first; null comes back when the DAO finds no
        // current version. The patient argument is not used.
        FXFamilyHistory attachedFamilyHistory = familyHistoryDao.getAttached(familyHistory);
        FXFamilyHistory mostRecentFamilyHistory = familyHistoryDao.findCurrent(attachedFamilyHistory);
        if(mostRecentFamilyHistory != null) {
            return detach(mostRecentFamilyHistory);
        }
        return null;
    }
}
