/*
 * Fetches one integer for a patient over REST. getEVaxPCC resolves the
 * "rest.endpoint.evax.pcc.flag" key with the on-behalf-of id and the patient id, sends the flag as
 * a query parameter in a GET, checks the response, and parses the body as an int.
 */
package be.seldetor.emr.client.service.online;

import be.seldetor.emr.client.di.ContextScoped;
import be.seldetor.emr.client.di.LocalContext;
import be.seldetor.emr.client.service.EVaxService;
import be.seldetor.emr.client.service.impl.ServiceBase;
import be.seldetor.emr.client.ws.RestClient;
import be.seldetor.emr.common.utils.Configuration;
import be.seldetor.emr.dto.javafx.FXPatient;

import jakarta.inject.Inject;
import jakarta.ws.rs.core.Response;

@ContextScoped
public class EVaxServiceOnline extends ServiceBase implements EVaxService {

	protected final RestClient restClient;
	protected final LocalContext context;

	@Inject
	public EVaxServiceOnline(final RestClient restClient, final LocalContext context) {
		this.restClient = restClient;
		this.context = context;
	}

	@Override
	public int getEVaxPCC(final FXPatient patient, final int flag) {
		String wsPath = Configuration.getPropertyWithContext("rest.endpoint.evax.pcc.flag",
			context.getOnBehalfof().getId(), patient.getId());
		
		final Response response = restClient.resource().path(wsPath).queryParam("flag", flag)
				.request(restClient.getDefaultMediaType())
				.get();
		checkGetOK(response);
		
		// The body must be plain decimal text. Anything else, such as an empty body or "12.0",
		// makes Integer.parseInt throw NumberFormatException.
		return Integer.parseInt(response.readEntity(String.class));
	}

}
