/*
 * Sends a raw lab result file as an octet stream to a preview endpoint keyed by the on-behalf-of
 * user. It then links each returned entry back to the preview's lab result, so callers get a
 * connected object graph.
 */
package be.seldetor.emr.client.service.online;

import be.seldetor.emr.client.di.ContextScoped;
import be.seldetor.emr.client.di.LocalContext;
import be.seldetor.emr.client.service.PreviewService;
import be.seldetor.emr.client.service.impl.ServiceBase;
import be.seldetor.emr.client.ws.RestClient;
import be.seldetor.emr.common.utils.Configuration;
import be.seldetor.emr.dto.javafx.FXLabResultEntry;
import be.seldetor.emr.dto.javafx.FXLabResultPreview;

import jakarta.inject.Inject;
import jakarta.ws.rs.client.Entity;
import jakarta.ws.rs.core.GenericType;
import jakarta.ws.rs.core.MediaType;
import jakarta.ws.rs.core.Response;

@ContextScoped
public class PreviewServiceOnline extends ServiceBase implements PreviewService {
	/**
	 * Keeps the generic type for readEntity.
	 */
	private static final GenericType<FXLabResultPreview> FXLabResultPreviewType = new GenericType<>() {
	};
	private final RestClient restClient;
	private final LocalContext context;
	
	@Inject
	public PreviewServiceOnline(final RestClient restClient, final LocalContext context) {
		this.context = context;
		this.restClient = restClient;
	}
	
	
	@Override
	public FXLabResultPreview getLabResultPreview(final byte[] rawBytes) {
		// The path needs the context's on-behalf-of user, which must be set before this call.
		final String wsPath = Configuration.getPropertyWithContext("rest.endpoint.preview.labresult",
				this.context.getOnBehalfof().getId());
		// The body is sent as application/octet-stream, while the response is requested in the
		// client's default media type.
		final Response response = restClient.resource().path(wsPath).request(restClient.getDefaultMediaType()).post(
				Entity.entity(rawBytes, MediaType.APPLICATION_OCTET_STREAM_TYPE));
		ServiceBase.checkPostOK(response);
		
		final FXLabResultPreview labResultPreview = response.readEntity(FXLabResultPreviewType);
		// The entries arrive without a back-reference, and this loop sets each one to the single
		// lab result of the preview.
		for(final FXLabResultEntry entry : labResultPreview.getLabResultEntries()) {
			entry.setLabResult(labResultPreview.getLabResult());
		}
		return labResultPreview;
	}
}
