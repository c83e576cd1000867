/*
 * Sends messages and eForms by posting to communication endpoints whose paths come from
 * configuration. Each path carries the on-behalf-of id and the identifier of the item to send.
 * Neither call returns a value, and each response is passed to checkPostOK.
 */
package be.seldetor.emr.client.service.online;

import be.seldetor.emr.client.di.ContextScoped;
import be.seldetor.emr.client.di.LocalContext;
import be.seldetor.emr.client.service.CommunicationService;
import be.seldetor.emr.client.service.impl.ServiceBase;
import be.seldetor.emr.client.ws.RestClient;
import be.seldetor.emr.common.utils.Configuration;

import jakarta.inject.Inject;
import jakarta.ws.rs.client.Entity;
import jakarta.ws.rs.core.Response;

@ContextScoped
public class CommunicationServiceOnline extends ServiceBase implements CommunicationService {

	@Inject
	public CommunicationServiceOnline(final RestClient restClient, final LocalContext context) {
		this.restClient = restClient;
		this.context = context;
	}

	private final RestClient    restClient;
	private final LocalContext context;

	@Override
	public void sendMessage(final Long messageId) {
		String wsPath = Configuration.getPropertyWithContext("rest.endpoint.communication.sendMessage", context.getOnBehalfof().getId(), messageId);
		// This check runs only when the JVM has assertions enabled.
		assert wsPath != null;
		// The message is identified only by the id placed in the path; the call returns nothing to
		// the caller.
		Response response = restClient.resource().path(wsPath).request(restClient.getDefaultMediaType()).post(Entity.entity(Void.class, restClient.getDefaultMediaType()));
		checkPostOK(response);
		response.close();
	}

	@Override
	public void sendEform(final String eFormId) {
		// Same flow as sendMessage, but the eForm id is a String placed in the path.
		String wsPath = Configuration.getPropertyWithContext("rest.endpoint.communication.sendEform", context.getOnBehalfof().getId(), eFormId);
		assert wsPath != null;
		Response response = restClient.resource().path(wsPath).request(restClient.getDefaultMediaType()).post(Entity.entity(Void.class, restClient.getDefaultMediaType()));
		checkPostOK(response);
		response.close();
	}

}
