/*
 * Configures the shared sub-contact item REST service for SOEP rules under the MEDICAL_CONTACT
 * module domain. The constructor passes its collaborators to the base class and registers a
 * configuration key for each standard endpoint. The three overrides give the base class the Jersey
 * type tokens it needs to read and write FXSOEPRule payloads, single or as lists.
 */
package be.seldetor.emr.client.service.online;

import be.seldetor.emr.client.di.ContextScoped;
import be.seldetor.emr.client.di.LocalContext;
import be.seldetor.emr.client.security.AccessManager;
import be.seldetor.emr.client.service.SOEPRuleService;
import be.seldetor.emr.client.service.impl.FetchIdFromLocalIdVisitor;
import be.seldetor.emr.client.ws.RestClient;
import be.seldetor.emr.common.enums.ModuleDomainEnum;
import be.seldetor.emr.dto.javafx.FXSOEPRule;
import be.seldetor.emr.dto.javafx.service.SyncAndDetachStrategy;

import com.google.inject.Injector;

import jakarta.inject.Inject;
import jakarta.ws.rs.core.GenericEntity;
import jakarta.ws.rs.core.GenericType;

import java.util.List;

@ContextScoped
public class SOEPRuleServiceOnline extends SubContactItemServiceOnline<FXSOEPRule> implements SOEPRuleService {

    /**
     * Each token is an anonymous subclass, so the full generic type, such as List<FXSOEPRule>, is
     * kept at runtime and the reader can build a typed list. The tokens hold no state and are
     * shared by every instance.
     */
    private static final GenericType<List<FXSOEPRule>> FXSOEPRuleListType = new GenericType<List<FXSOEPRule>>() {
    };
    private static final GenericType<FXSOEPRule> FXSOEPRuleType = new GenericType<FXSOEPRule>() {
    };

    @Inject
    public SOEPRuleServiceOnline(final Injector injector, final SyncAndDetachStrategy<FXSOEPRule> syncAndDetachStrategy,
            final RestClient restClient, final LocalContext context, final AccessManager accessManager,
            final FetchIdFromLocalIdVisitor fetchIdFromLocalIdVisitor) {
        super(injector, syncAndDetachStrategy, restClient, context, ModuleDomainEnum.MEDICAL_CONTACT, accessManager,
                fetchIdFromLocalIdVisitor);

        // The values passed to these setters are configuration property keys, in the same dotted
        // form that the other services here resolve through Configuration.getPropertyWithContext.
        // They are not literal paths.
        setIndexURI("rest.endpoint.patient.soeprule.index");
        setItemURI("rest.endpoint.patient.soeprule");
        setAllURI("rest.endpoint.patient.soeprule.all");
        setAllRevisionsURI("rest.endpoint.patient.soeprule.allRevisions");
        setSubContactURI("rest.endpoint.patient.soeprule.subcontact");
        setFindByIdsURI("rest.endpoint.patient.soeprule.findByIds");
        // The item placeholder is kept next to the endpoint keys. If you rename it, keep it
        // consistent with the token used in the configured item endpoint.
        setItemPlaceholder("(soepRuleId)");
    }

    @Override
    protected GenericType<List<FXSOEPRule>> getListType() {
        return FXSOEPRuleListType;
    }

    @Override
    protected GenericType<FXSOEPRule> getItemType() {
        return FXSOEPRuleType;
    }

    @Override
    protected GenericEntity<List<FXSOEPRule>> getListGenericEntity(final List<FXSOEPRule> items) {
        // A new anonymous GenericEntity is made for each call so the list's element type travels
        // with the entity. Without it the items would be serialized as a raw List.
        return new GenericEntity<List<FXSOEPRule>>(items) {
        };
    }
}
