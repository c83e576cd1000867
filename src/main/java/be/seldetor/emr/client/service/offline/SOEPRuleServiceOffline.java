/*
 * Offline service for SOEP rules that adds no behaviour of its own and relies on the sub-contact
 * item base with the SOEP rule DAO. The constructor only registers the endpoint keys for index,
 * item, all, revision, sub-contact and find-by-ids requests, plus the item id placeholder.
 */
package be.seldetor.emr.client.service.offline;

import be.seldetor.emr.client.dao.SOEPRuleDao;
import be.seldetor.emr.client.di.ContextScoped;
import be.seldetor.emr.client.di.LocalContext;
import be.seldetor.emr.client.service.SOEPRuleService;
import be.seldetor.emr.client.sync.service.SynchronisationService;
import be.seldetor.emr.dto.javafx.FXSOEPRule;
import be.seldetor.emr.dto.javafx.service.SyncAndDetachStrategy;

import com.google.inject.Injector;

import jakarta.inject.Inject;

@ContextScoped
public class SOEPRuleServiceOffline extends SubContactItemServiceOffline<FXSOEPRule> implements SOEPRuleService {

    @Inject
    public SOEPRuleServiceOffline(final Injector injector,
                                  final SyncAndDetachStrategy<FXSOEPRule> syncAndDetachStrategy,
                                  final SynchronisationService synchronisationService,
                                  final LocalContext context,
                                  final SOEPRuleDao soepRuleDao) {
        super(injector, syncAndDetachStrategy, synchronisationService, context, soepRuleDao);

        // These setters run after super returns, so the base is fully constructed when the values
        // are stored; the keys follow the same pattern as the other sub-contact services.
        setIndexURI("rest.endpoint.patient.soeprule.index");
        setItemURI("rest.endpoint.patient.soeprule");
        setAllURI("rest.endpoint.patient.soeprule.all");
        setAllRevisionsURI("rest.endpoint.patient.soeprule.allRevisions");
        setSubContactURI("rest.endpoint.patient.soeprule.subcontact");
        setFindByIdsURI("rest.endpoint.patient.soeprule.findByIds");
        setItemPlaceholder("(soepRuleId)");
    }

}
