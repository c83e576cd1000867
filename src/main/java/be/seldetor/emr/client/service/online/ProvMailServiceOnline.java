/*
 * Posts an FXMailRequest to one configured endpoint and checks the status. Nothing is read from
 * the response.
 */
package be.seldetor.emr.client.service.online;

import be.seldetor.emr.client.service.ProvMailService;
import be.seldetor.emr.client.service.impl.ServiceBase;
import be.seldetor.emr.client.ws.RestClient;
import be.seldetor.emr.common.utils.Configuration;
import be.seldetor.emr.dto.javafx.FXMailRequest;

import com.google.inject.Inject;

import jakarta.ws.rs.client.Entity;
import jakarta.ws.rs.core.Response;

public class ProvMailServiceOnline extends ServiceBase implements ProvMailService {

	private final RestClient restClient;

	@Inject
	public ProvMailServiceOnline(final RestClient restClient) {
		this.restClient = restClient;
	}

	@Override
	public void sendMail(final FXMailRequest request) {
		final String wsPath = Configuration.getPropertyWithContext("rest.endpoint.provMail");
		final Response response = this.restClient.resource().path(wsPath)
				.request(this.restClient.getDefaultMediaType())
				.post(Entity.entity(request, this.restClient.getDefaultMediaType()));
		// This status check is the only outcome of the call, since no value is returned.
		checkPostOK(response);
		response.close();
	}
}
