/*
 * Client-side gateway to the national registry consultation endpoints. Each method checks the
 * eHealth preconditions on the shared LocalContext and resolves a configured endpoint path keyed
 * to the on-behalf-of id. It then POSTs its argument as an entity in the RestClient's default
 * media type, passes the response to checkPostOK, and reads a typed body. The methods share no
 * state beyond the injected client and context, so they can be called in any order. checkPerson
 * and currentSsin treat a 204 reply as nothing found and return an empty Optional.
 */
package be.seldetor.emr.client.service.online;

import be.seldetor.emr.client.di.ContextScoped;
import be.seldetor.emr.client.di.LocalContext;
import be.seldetor.emr.client.service.ConsultRnService;
import be.seldetor.emr.client.service.impl.ServiceBase;
import be.seldetor.emr.client.ws.RestClient;
import be.seldetor.emr.common.dto.feature.nationalregistery.NationalRegistryPerson;
import be.seldetor.emr.common.dto.feature.nationalregistery.idsupport.IdSupportNationalRegistryRequest;
import be.seldetor.emr.common.dto.feature.nationalregistery.idsupport.IdSupportNationalRegistryResponse;
import be.seldetor.emr.common.dto.feature.nationalregistery.person.GetNationalRegistryPersonResponse;
import be.seldetor.emr.common.dto.feature.nationalregistery.register.RegisterNationalRegistryPersonRequest;
import be.seldetor.emr.common.dto.feature.nationalregistery.register.RegisterNationalRegistryPersonResponse;
import be.seldetor.emr.common.dto.feature.nationalregistery.search.SearchNationalRegistryRequest;
import be.seldetor.emr.common.dto.feature.nationalregistery.search.SearchNationalRegistryResponse;
import be.seldetor.emr.common.dto.response.CurrentSsinDTO;
import be.seldetor.emr.common.utils.Configuration;
import be.seldetor.emr.dto.javafx.FXPatient;

import jakarta.inject.Inject;
import jakarta.ws.rs.client.Entity;
import jakarta.ws.rs.core.Response;

import java.util.Optional;

@ContextScoped
public class ConsultRnServiceOnline extends ServiceBase implements ConsultRnService {

	private final RestClient restClient;
	private final LocalContext context;

	@Inject
	public ConsultRnServiceOnline(final RestClient restClient, final LocalContext context) {
		this.restClient = restClient;
		this.context = context;
	}

	@Override
	public SearchNationalRegistryResponse search(final SearchNationalRegistryRequest request) {
		// Every method here runs the eHealth precondition check before any path lookup or HTTP
		// call.
		context.checkEHealthPreconditions();
		// The configured path for this key is resolved with the on-behalf-of id as its context
		// value, and the search request object itself is the POST body.
		String wsPath = Configuration.getPropertyWithContext("rest.endpoint.crn.search", context.getOnBehalfof().getId());
		Response response = restClient.resource().path(wsPath)
				.request(restClient.getDefaultMediaType())
				.post(Entity.entity(request, restClient.getDefaultMediaType()));
		checkPostOK(response);
		return response.readEntity(SearchNationalRegistryResponse.class);
	}

	@Override
	public Optional<GetNationalRegistryPersonResponse> checkPerson(final FXPatient patient, final String ssin) {
		context.checkEHealthPreconditions();
		// Unlike the other endpoints, this path also takes the patient id, while the bare SSIN
		// string is sent as the body.
		String wsPath = Configuration.getPropertyWithContext("rest.endpoint.crn.check.person", context.getOnBehalfof().getId(), patient.getId());
		Response response = restClient.resource().path(wsPath)
				.request(restClient.getDefaultMediaType())
				.post(Entity.entity(ssin, restClient.getDefaultMediaType()));
		// The status is inspected only after checkPostOK has returned, so a 204 that reaches the
		// next check is one it accepted.
		checkPostOK(response);
		// 204 No Content: nothing to report for this person
		if (response.getStatus() == 204) {
			return Optional.empty();
		}
		// Any other accepted status is expected to carry a body, which is wrapped as a present
		// Optional.
		return Optional.of(response.readEntity(GetNationalRegistryPersonResponse.class));
	}

	@Override
	public RegisterNationalRegistryPersonResponse personRegistration(final RegisterNationalRegistryPersonRequest request) {
		context.checkEHealthPreconditions();
		String wsPath = Configuration.getPropertyWithContext("rest.endpoint.crn.register", context.getOnBehalfof().getId());
		Response response = restClient.resource().path(wsPath)
				.request(restClient.getDefaultMediaType())
				.post(Entity.entity(request, restClient.getDefaultMediaType()));
		checkPostOK(response);
		// Registration posts the request and returns the server's response object as read.
		return response.readEntity(RegisterNationalRegistryPersonResponse.class);
	}

	@Override
	public IdSupportNationalRegistryResponse idSupport(final IdSupportNationalRegistryRequest request) {
		context.checkEHealthPreconditions();
		String wsPath = Configuration.getPropertyWithContext("rest.endpoint.crn.idsupport", context.getOnBehalfof().getId());
		Response response = restClient.resource().path(wsPath)
				.request(restClient.getDefaultMediaType())
				.post(Entity.entity(request, restClient.getDefaultMediaType()));
		checkPostOK(response);
		return response.readEntity(IdSupportNationalRegistryResponse.class);
	}

	@Override
	public Optional<NationalRegistryPerson> lookupPerson(final String ssin) {
		context.checkEHealthPreconditions();
		String wsPath = Configuration.getPropertyWithContext("rest.endpoint.crn.person.lookup", context.getOnBehalfof().getId());
		Response response = restClient.resource().path(wsPath)
				.request(restClient.getDefaultMediaType())
				.post(Entity.entity(ssin, restClient.getDefaultMediaType()));
		checkPostOK(response);
		// There is no 204 branch here: the body is always read, and emptiness comes from the
		// response's getPerson Optional rather than from the status.
		return response.readEntity(GetNationalRegistryPersonResponse.class).getPerson();
	}

	@Override
	public Optional<CurrentSsinDTO> currentSsin(final String ssin) {
		context.checkEHealthPreconditions();
		String wsPath = Configuration.getPropertyWithContext("rest.endpoint.crn.currentssin", context.getOnBehalfof().getId());
		Response response = restClient.resource().path(wsPath)
				.request(restClient.getDefaultMediaType())
				.post(Entity.entity(ssin, restClient.getDefaultMediaType()));
		checkPostOK(response);
		// 204 No Content: no current SSIN known
		if (response.getStatus() == 204) {
			return Optional.empty();
		}
		return Optional.of(response.readEntity(CurrentSsinDTO.class));
	}

}
