/*
 * Loads comment modules by id and turns an uploaded file into a comment module, both through REST
 * calls scoped to the current on-behalf-of id. The configuration keys for the item and index
 * endpoints are set in the constructor and read back through getItemURI and getIndexURI when a
 * request path is built. Every module read from the server goes through syncAndDetach before it is
 * returned.
 */
package be.seldetor.emr.client.service.online;

import be.seldetor.emr.client.di.ContextScoped;
import be.seldetor.emr.client.di.LocalContext;
import be.seldetor.emr.client.service.CommentModuleService;
import be.seldetor.emr.client.service.impl.CommentModuleServiceBase;
import be.seldetor.emr.client.service.impl.LocalStorageStrategy;
import be.seldetor.emr.client.ws.RestClient;
import be.seldetor.emr.common.utils.Configuration;
import be.seldetor.emr.dto.javafx.FXCommentModule;
import be.seldetor.emr.dto.javafx.service.SyncAndDetachStrategy;

import com.google.inject.Injector;

import jakarta.inject.Inject;
import jakarta.ws.rs.client.Entity;
import jakarta.ws.rs.core.GenericType;
import jakarta.ws.rs.core.MediaType;
import jakarta.ws.rs.core.Response;

@ContextScoped
public class CommentModuleServiceOnline extends CommentModuleServiceBase implements CommentModuleService {

	private static final GenericType<FXCommentModule> FXCommentModuleType = new GenericType<>() {
	};
	protected final RestClient  restClient;
	private final   LocalContext context;

	@Inject
	public CommentModuleServiceOnline(
		final Injector injector,
		final SyncAndDetachStrategy<FXCommentModule> syncAndDetachStrategy,
		final LocalStorageStrategy localStorageStrategy,
		final LocalContext context,
		final RestClient restClient) {
		super(injector, syncAndDetachStrategy, localStorageStrategy);
		this.context = context;
		this.restClient = restClient;
		setItemURI("rest.endpoint.commentmodule");
		setItemPlaceholder("(commentModuleId)");
		setIndexURI("rest.endpoint.commentmodule.index");
	}

	@Override
	public FXCommentModule findById(final Long commentModuleId) {
		// getItemURI() returns the configuration key set in the constructor; its value is filled
		// with the on-behalf-of id and then the module id.
		String wsPath = Configuration.getPropertyWithContext(getItemURI(), context.getOnBehalfof().getId(), commentModuleId);

		Response response = restClient.resource().path(wsPath).request(restClient.getDefaultMediaType()).get();
		checkGetOK(response);
		FXCommentModule commentModule = response.readEntity(FXCommentModuleType);
		// The module is returned after syncAndDetach, not as the raw deserialized object.
		return syncAndDetach(commentModule);
	}

	@Override
	public FXCommentModule processKomFile(final byte[] content) {
		String wsPath = Configuration.getPropertyWithContext(getIndexURI(), context.getOnBehalfof().getId());
		// The file content is posted as raw bytes with the octet-stream media type to the index
		// endpoint.
		Response response = restClient.resource().path(wsPath).request(restClient.getDefaultMediaType()).post(Entity.entity(content, MediaType.APPLICATION_OCTET_STREAM_TYPE));
		checkPostOK(response);
		// A 204 reply means no module was produced. The method then returns null instead of
		// reading an empty body, so callers must handle null.
		if (response.getStatus() == Response.Status.NO_CONTENT.getStatusCode())
			return null;
		return syncAndDetach(response.readEntity(FXCommentModuleType));
	}

}
