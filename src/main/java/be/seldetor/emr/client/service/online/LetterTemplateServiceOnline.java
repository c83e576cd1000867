/*
 * Creates, reads, updates and deletes letter templates over REST for the on-behalf-of account.
 * Each method builds its path from a configuration key and localContext's on-behalf-of id, sends
 * the call, and runs the status check that matches the HTTP verb. Returned templates pass through
 * syncAndDetach before they reach the caller. Create, update and delete are recorded through
 * CRUDLogger before their request is sent, and delete also removes the template from the sync
 * strategy once its check passes.
 */
package be.seldetor.emr.client.service.online;

import be.seldetor.emr.client.di.ContextScoped;
import be.seldetor.emr.client.di.LocalContext;
import be.seldetor.emr.client.service.LetterTemplateService;
import be.seldetor.emr.client.service.impl.LetterTemplateServiceBase;
import be.seldetor.emr.client.utils.CRUDLogger;
import be.seldetor.emr.client.ws.RestClient;
import be.seldetor.emr.common.enums.Language;
import be.seldetor.emr.common.enums.management.LetterTemplateType;
import be.seldetor.emr.common.utils.Configuration;
import be.seldetor.emr.dto.javafx.FXLetterTemplate;
import be.seldetor.emr.dto.javafx.service.SyncAndDetachStrategy;

import com.google.inject.Injector;

import jakarta.inject.Inject;
import jakarta.ws.rs.client.Entity;
import jakarta.ws.rs.core.GenericType;
import jakarta.ws.rs.core.Response;

import java.util.List;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

@ContextScoped
public class LetterTemplateServiceOnline extends LetterTemplateServiceBase implements LetterTemplateService {

    private static final Logger LOG = LogManager.getLogger(LetterTemplateServiceOnline.class);

    /**
     * Type tokens let the reader deserialize a template list and a single template.
     */
    private static final GenericType<List<FXLetterTemplate>> FXLetterTemplateListType = new GenericType<List<FXLetterTemplate>>() {
    };

    private static final GenericType<FXLetterTemplate> FXLetterTemplateType = new GenericType<FXLetterTemplate>() {
    };

    protected final RestClient restClient;

    private final LocalContext localContext;

    @Inject
    public LetterTemplateServiceOnline(final Injector injector,
        final SyncAndDetachStrategy<FXLetterTemplate> syncAndDetachStrategy, final RestClient restClient,
        final LocalContext localContext) {
        super(injector, syncAndDetachStrategy);

        this.localContext = localContext;
        this.restClient = restClient;
    }

    /**
     * Type and language go as query parameters, so the path carries only the owner id, and the
     * result list is synced as a whole.
     */
    @Override
    public List<FXLetterTemplate> getLetterTemplates(final LetterTemplateType type, final Language language) {

        final String wsPath = Configuration.getPropertyWithContext("rest.endpoint.letterTemplate.all",
                localContext.getOnBehalfof().getId());

        Response response = restClient.resource().path(wsPath)//
            .queryParam("type", type).queryParam("language", language).request(restClient.getDefaultMediaType())//
            .get();

        checkGetOK(response);

        List<FXLetterTemplate> letterTemplates = response.readEntity(FXLetterTemplateListType);
        return syncAndDetach(letterTemplates);
    }

    @Override
    public FXLetterTemplate findById(final Long id) {

        // The template id is the second value placed into the configured path, after the owner id.
        final String wsPath = Configuration.getPropertyWithContext("rest.endpoint.letterTemplate",
                localContext.getOnBehalfof().getId(), id);

        Response response = restClient.resource().path(wsPath).request(restClient.getDefaultMediaType()).get();

        checkGetOK(response);

        return syncAndDetach(response.readEntity(FXLetterTemplateType));
    }

    @Override
    public FXLetterTemplate create(final FXLetterTemplate letterTemplate) {

        final String wsPath = Configuration.getPropertyWithContext("rest.endpoint.letterTemplate.index",
                localContext.getOnBehalfof().getId());

        // The create is logged before the request, so the attempt is recorded even if the server
        // then rejects it.
        CRUDLogger.getInstance().logCreate(this, letterTemplate);

        Response response = restClient.resource()//
            .path(wsPath)//
            .request(restClient.getDefaultMediaType())//
            .post(Entity.entity(letterTemplate, restClient.getDefaultMediaType()));

        // A create is checked with checkCreateOK rather than the generic POST check.
        checkCreateOK(response);

        final FXLetterTemplate letterTemplateResponse = response.readEntity(FXLetterTemplateType);

        return syncAndDetach(letterTemplateResponse);
    }

    @Override
    public FXLetterTemplate update(final FXLetterTemplate letterTemplate) {
        final String wsPath = Configuration.getPropertyWithContext("rest.endpoint.letterTemplate",
                localContext.getOnBehalfof().getId(), letterTemplate.getId());

        CRUDLogger.getInstance().logUpdate(this, letterTemplate);

        Response response = restClient.resource()//
            .path(wsPath)//
            .request(restClient.getDefaultMediaType())//
            .put(Entity.entity(letterTemplate, restClient.getDefaultMediaType()));

        checkPutOK(response);

        final FXLetterTemplate letterTemplateResponse = response.readEntity(FXLetterTemplateType);

        return syncAndDetach(letterTemplateResponse);
    }

    @Override
    public FXLetterTemplate delete(final FXLetterTemplate letterTemplate) {
        // The delete path carries the template's version as well as its id.
        final String wsPath = Configuration.getPropertyWithContext("rest.endpoint.letterTemplate.version",
                localContext.getOnBehalfof().getId(), letterTemplate.getId(), letterTemplate.getVersion());

        CRUDLogger.getInstance().logDelete(this, letterTemplate);

        Response response = restClient.resource().path(wsPath).request(restClient.getDefaultMediaType()).delete();

        checkDeleteOK(response);

        // The template is removed from the local sync strategy only after checkDeleteOK has
        // returned. The method always returns null.
        syncAndDetachStrategy.remove(letterTemplate);

        return null;
    }
}
