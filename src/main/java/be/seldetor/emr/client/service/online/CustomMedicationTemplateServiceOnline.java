/*
 * Client side of the custom medication template REST API: creating, updating and deleting
 * templates one by one or in bulk, loading one by id, listing them page by page and running
 * structured searches. Write operations first log the change through CRUDLogger and call
 * buildLinkIDs on the template, then send the request and check the status. Deletions clean up
 * locally, through localStorageStrategy and syncAndDetachStrategy, only after that check. Reads
 * pass their results through syncAndDetach, except the search, which runs processBeforeSync on the
 * found templates and then links each to its cached author and indications in processAfter.
 */
package be.seldetor.emr.client.service.online;

import be.seldetor.emr.client.di.ContextScoped;
import be.seldetor.emr.client.service.CustomIndicationService;
import be.seldetor.emr.client.service.CustomMedicationTemplateService;
import be.seldetor.emr.client.service.UserService;
import be.seldetor.emr.client.service.impl.CustomMedicationTemplateServiceBase;
import be.seldetor.emr.client.service.impl.LocalStorageStrategy;
import be.seldetor.emr.client.utils.CRUDLogger;
import be.seldetor.emr.client.ws.RestClient;
import be.seldetor.emr.common.dto.request.JaxbList;
import be.seldetor.emr.common.dto.request.PaginatedRequest;
import be.seldetor.emr.common.dto.request.SearchCustomMedicationTemplateRequest;
import be.seldetor.emr.common.enums.Language;
import be.seldetor.emr.common.utils.Configuration;
import be.seldetor.emr.dto.javafx.FXAbstractEntity;
import be.seldetor.emr.dto.javafx.FXCustomMedicationTemplate;
import be.seldetor.emr.dto.javafx.FXSearchCustomMedicationTemplateData;
import be.seldetor.emr.dto.javafx.FXSearchCustomMedicationTemplateResponse;
import be.seldetor.emr.dto.javafx.FXSearchCustomMedicationTemplateResponseItem;
import be.seldetor.emr.dto.javafx.FXUser;
import be.seldetor.emr.dto.javafx.service.SyncAndDetachStrategy;

import com.google.inject.Injector;

import jakarta.inject.Inject;
import jakarta.ws.rs.client.Entity;
import jakarta.ws.rs.core.GenericType;
import jakarta.ws.rs.core.Response;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.function.Function;
import java.util.stream.Collectors;

@ContextScoped
public class CustomMedicationTemplateServiceOnline extends CustomMedicationTemplateServiceBase implements CustomMedicationTemplateService {

    /**
     * GenericType keeps the type arguments at runtime so readEntity can deserialise the single
     * template, the template list and the search response.
     */
    private static final GenericType<FXCustomMedicationTemplate> FXCustomMedicationTemplateType = new GenericType<FXCustomMedicationTemplate>() {
    };
    private static final GenericType<List<FXCustomMedicationTemplate>> FXCustomMedicationTemplateListType = new GenericType<List<FXCustomMedicationTemplate>>() {
    };
    private static final GenericType<FXSearchCustomMedicationTemplateResponse> FXSearchCustomMedicationTemplateResponseType = new GenericType<FXSearchCustomMedicationTemplateResponse>() {
    };
    /**
     * Query parameter names used by findAll.
     */
    private static final String SEARCH_TEXT_PARAM = "searchText";
    private static final String LANGUAGE_PARAM = "language";

    protected final RestClient restClient;
    /**
     * In this class it is used only on deletion, to remove prescription templates linked to a
     * deleted medication template.
     */
    protected final LocalStorageStrategy localStorageStrategy;

    @Inject
    public CustomMedicationTemplateServiceOnline(final RestClient restClient,
                                                 final Injector injector,
                                                 final SyncAndDetachStrategy<FXCustomMedicationTemplate> syncAndDetachStrategy,
                                                 final LocalStorageStrategy localStorageStrategy) {
        super(injector, syncAndDetachStrategy);
        this.restClient = restClient;
        this.localStorageStrategy = localStorageStrategy;
    }

    @Override
    public FXCustomMedicationTemplate create(final FXCustomMedicationTemplate medicationTemplate) {
        // The create path carries no id; the template goes in the POST body, and the template the
        // server returns is what gets synced and returned.
        String wsPath = Configuration.getPropertyWithContext("rest.endpoint.customMedicationTemplate.index");
        // Logging and buildLinkIDs both happen before the request, so the log entry is written
        // even if the server rejects the create, and whatever buildLinkIDs sets on the template is
        // part of the serialised body.
        CRUDLogger.getInstance().logCreate(this, medicationTemplate);
        medicationTemplate.buildLinkIDs();
        Response response = restClient.resource().
                path(wsPath).
                request(restClient.getDefaultMediaType()).
                post(Entity.entity(medicationTemplate, restClient.getDefaultMediaType()));
        checkCreateOK(response);
        FXCustomMedicationTemplate medicationTemplateResponse = response.readEntity(FXCustomMedicationTemplateType);
        return syncAndDetach(medicationTemplateResponse);
    }

    @Override
    public FXCustomMedicationTemplate update(final FXCustomMedicationTemplate medicationTemplate) {
        // Unlike create, the update path embeds the template id, and the response is checked with
        // checkPutOK.
        String wsPath = Configuration.getPropertyWithContext("rest.endpoint.customMedicationTemplate", medicationTemplate.getId());
        CRUDLogger.getInstance().logUpdate(this, medicationTemplate);
        medicationTemplate.buildLinkIDs();
        Response response = restClient.resource().
                path(wsPath).
                request(restClient.getDefaultMediaType()).
                put(Entity.entity(medicationTemplate, restClient.getDefaultMediaType()));
        checkPutOK(response);
        FXCustomMedicationTemplate medicationTemplateResponse = response.readEntity(FXCustomMedicationTemplateType);
        return syncAndDetach(medicationTemplateResponse);
    }

    @Override
    public FXCustomMedicationTemplate delete(final FXCustomMedicationTemplate medicationTemplate) {
        // The delete path is built from both the id and the version of the template as the caller
        // holds it.
        String wsPath = Configuration.getPropertyWithContext("rest.endpoint.customMedicationTemplate.version", medicationTemplate.getId(), medicationTemplate.getVersion());
        CRUDLogger.getInstance().logDelete(this, medicationTemplate);
        medicationTemplate.buildLinkIDs();
        Response response = restClient.resource().
                path(wsPath).
                request(restClient.getDefaultMediaType()).
                delete();
        checkDeleteOK(response);
        // Local cleanup runs only after checkDeleteOK returns: linked prescription templates are
        // removed from local storage first, then the template itself from syncAndDetachStrategy,
        // passing the caller's instance rather than a cached lookup.
        localStorageStrategy.removeLinkedPrescriptionTemplates(medicationTemplate);
        syncAndDetachStrategy.remove(medicationTemplate);
        // Always returns null.
        return null;
    }

    @Override
    public void deleteAll(final List<FXCustomMedicationTemplate> medicationTemplates) {
        // All templates are deleted with one POST of their ids instead of one DELETE each. For two
        // templates with ids 4 and 9, each is logged and prepared, ids becomes [4, 9], and that
        // list is wrapped in a JaxbList as the body.
        String wsPath = Configuration.getPropertyWithContext("rest.endpoint.customMedicationTemplate.deleteAll");
        List<Long> ids = new ArrayList<>();
        for (FXCustomMedicationTemplate medicationTemplate : medicationTemplates) {
            CRUDLogger.getInstance().logDelete(this, medicationTemplate);
            medicationTemplate.buildLinkIDs();
            ids.add(medicationTemplate.getId());
        }

        Response response = restClient.resource().
                path(wsPath).
                request(restClient.getDefaultMediaType()).
                post(Entity.entity(new JaxbList(ids), restClient.getDefaultMediaType()));
        checkPostOK(response);
        response.close();

        // Local cleanup happens only after the bulk request passed checkPostOK, in the same order
        // as in delete; an empty input list still sends one POST with no ids.
        for (FXCustomMedicationTemplate medicationTemplate : medicationTemplates) {
            localStorageStrategy.removeLinkedPrescriptionTemplates(medicationTemplate);
            syncAndDetachStrategy.remove(medicationTemplate);
        }
    }

    @Override
    public FXCustomMedicationTemplate findById(final Long id) {
        // Uses the same property as update, with the id filled in the same way, but as a GET; the
        // result is synced before it is returned.
        String wsPath = Configuration.getPropertyWithContext("rest.endpoint.customMedicationTemplate", id);
        Response response = restClient.resource().path(wsPath).request(restClient.getDefaultMediaType()).get();
        checkGetOK(response);
        return syncAndDetach(response.readEntity(FXCustomMedicationTemplateType));
    }

    @Override
    public List<FXCustomMedicationTemplate> findAll(final String searchKey, final Language language, final PaginatedRequest paginatedRequest) {
        // Search text and language go in the query string while the paging details travel as the
        // POST body, so a listing is a POST rather than a GET.
        String wsPath = Configuration.getPropertyWithContext("rest.endpoint.customMedicationTemplate.all");
        Response response = restClient.resource().
                path(wsPath).
                queryParam(SEARCH_TEXT_PARAM, searchKey).
                queryParam(LANGUAGE_PARAM, language).
                request(restClient.getDefaultMediaType()).
                post(Entity.entity(paginatedRequest, restClient.getDefaultMediaType()));
        checkPostOK(response);
        return syncAndDetach(response.readEntity(FXCustomMedicationTemplateListType));
    }

    @Override
    public FXSearchCustomMedicationTemplateResponse find(final FXSearchCustomMedicationTemplateData searchCustomMedicationTemplateData) {
        // The search data is converted into the request object that forms the POST body; this path
        // comes from getProperty, not the context-aware variant.
        SearchCustomMedicationTemplateRequest searchMedicationTemplateRequest = searchCustomMedicationTemplateData.toRequest();
        Response response = restClient.resource().
                path(Configuration.getProperty("rest.endpoint.customMedicationTemplate.find")).
                request(restClient.getDefaultMediaType()).
                post(Entity.entity(searchMedicationTemplateRequest, restClient.getDefaultMediaType()));
        checkPostOK(response);
        FXSearchCustomMedicationTemplateResponse searchResponse = response.readEntity(FXSearchCustomMedicationTemplateResponseType);
        // The extracted list serves only processBeforeSync, whose return value is ignored; the
        // caller gets the search response itself, its templates then filled in by processAfter,
        // with no syncAndDetach step.
        List<FXCustomMedicationTemplate> templates = searchResponse.getItems().stream()
                .map(FXSearchCustomMedicationTemplateResponseItem::getMedicationTemplate)
                .collect(Collectors.toList());
        processBeforeSync(templates);
        return processAfter(searchResponse);
    }

    // Links each template to its cached author and cached indications.
    private FXSearchCustomMedicationTemplateResponse processAfter(final FXSearchCustomMedicationTemplateResponse searchResponse) {
        // Both services are fetched from the injector on every call rather than injected through
        // the constructor.
        UserService userService = injector.getInstance(UserService.class);
        CustomIndicationService customIndicationService = injector.getInstance(CustomIndicationService.class);
        // Each author is looked up once: for three items with author ids 7, 7 and 9, distinct
        // leaves 7 and 9, so two cached users are fetched and keyed by their own id. Distinct also
        // keeps Collectors.toMap from failing on a duplicate key.
        Map<Long, FXUser> fxUsers = searchResponse.getItems().stream()
                .map(item -> item.getMedicationTemplate().getAuthorID())
                .distinct()
                .map(userService::findCachedById)
                .collect(Collectors.toMap(FXAbstractEntity::getId, Function.identity()));
        for (FXSearchCustomMedicationTemplateResponseItem item : searchResponse.getItems()) {
            // Every item with the same author id gets the same FXUser instance from the map.
            item.getMedicationTemplate().setAuthor(fxUsers.get(item.getMedicationTemplate().getAuthorID()));
            // Indications are appended to whatever list the template already holds, each resolved
            // through the cached lookup in the order of getIndicationsIDs.
            item.getMedicationTemplate().getIndicationsIDs().forEach(id -> item.getMedicationTemplate().getIndications().add(customIndicationService.findCachedById(id)));
        }
        return searchResponse;
    }
}
