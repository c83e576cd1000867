/*
 * Reads credential data for the context's on-behalf-of user from the server: the actor id, which
 * may be absent, and the list of usable eHealth credentials. Both methods build a path from a
 * Configuration key filled with the on-behalf-of id, send a GET, check it with checkGetOK and
 * deserialize the body.
 */
package be.seldetor.emr.client.service.online;

import be.seldetor.emr.client.di.ContextScoped;
import be.seldetor.emr.client.di.LocalContext;
import be.seldetor.emr.client.service.CredentialService;
import be.seldetor.emr.client.service.impl.ServiceBase;
import be.seldetor.emr.client.ws.RestClient;
import be.seldetor.emr.common.dto.healthservices.credential.EhealthCredential;
import be.seldetor.emr.common.utils.Configuration;

import jakarta.inject.Inject;
import jakarta.ws.rs.core.GenericType;
import jakarta.ws.rs.core.Response;

import java.util.List;
import java.util.Optional;

@ContextScoped
public class CredentialServiceOnline extends ServiceBase implements CredentialService {

	private final RestClient restClient;
	private final LocalContext context;
	/**
	 * Lets readEntity deserialize the Optional wrapper with its String type.
	 */
	private static final GenericType<Optional<String>> OptionalStringType = new GenericType<Optional<String>>() {};

	@Inject
	public CredentialServiceOnline(final RestClient restClient, final LocalContext context) {
		this.restClient = restClient;
		this.context = context;
	}

	@Override
	public Optional<String> getActorId() {
		String wsPath = Configuration.getPropertyWithContext("rest.endpoint.credential",
				context.getOnBehalfof().getId());

		Response response = restClient.resource()
				.path(wsPath)
				.request(restClient.getDefaultMediaType())
				.get();
		checkGetOK(response);

		return response.readEntity(OptionalStringType);
	}

	@Override
	public List<EhealthCredential> getUsable() {
		String wsPath = Configuration.getPropertyWithContext("rest.endpoint.credential.usable",
				context.getOnBehalfof().getId());

		Response response = restClient.resource()
				.path(wsPath)
				.request(restClient.getDefaultMediaType())
				.get();
		checkGetOK(response);

		// The array is read and wrapped with List.of, so the result is unmodifiable and a null
		// element would throw NullPointerException.
		return List.of(response.readEntity(EhealthCredential[].class));
	}
}
