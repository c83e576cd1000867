/*
 * Fetches persons from a REST backend by INSS, NIHII, contact person type or id, and passes each
 * decoded result through the sync-and-detach strategy before returning it. Each finder reads its
 * endpoint path from configuration, sends a GET with the client's default media type, checks the
 * status with checkGetOK, then reads the entity. The two syncAndDetach overloads wrap the strategy
 * call with the inherited processBeforeSync and processAfterDetach hooks.
 */
package be.seldetor.emr.client.service.online;

import be.seldetor.emr.client.di.LocalContext;
import be.seldetor.emr.client.service.LookupService;
import be.seldetor.emr.client.service.impl.FetchIdFromLocalIdVisitor;
import be.seldetor.emr.client.service.impl.PersonServiceBase;
import be.seldetor.emr.client.ws.RestClient;
import be.seldetor.emr.common.enums.medical.ContactPersonType;
import be.seldetor.emr.common.utils.Configuration;
import be.seldetor.emr.dto.javafx.FXPerson;
import be.seldetor.emr.dto.javafx.service.SyncAndDetachStrategy;

import com.google.inject.Injector;

import jakarta.inject.Inject;
import jakarta.ws.rs.core.GenericType;
import jakarta.ws.rs.core.Response;

import java.util.List;

public class PersonServiceOnline extends PersonServiceBase {

	/**
	 * The anonymous GenericType subclass keeps the full generic type, so readEntity can decode a
	 * List of FXPerson despite erasure.
	 */
	private final static GenericType<FXPerson> FXPersonType = new GenericType<FXPerson>(){};
	
	private final static GenericType<List<FXPerson>> FXPersonListType = new GenericType<List<FXPerson>>(){};
	
	protected final RestClient restClient;
	
	protected final LocalContext context;
	
	protected final FetchIdFromLocalIdVisitor fetchIdFromLocalIdVisitor;

	@Inject
	public PersonServiceOnline(final Injector injector, final SyncAndDetachStrategy<FXPerson> syncAndDetachStrategy, final LookupService lookupService, 
			final RestClient restClient, final LocalContext context, final FetchIdFromLocalIdVisitor fetchIdFromLocalIdVisitor) {
		super(injector, syncAndDetachStrategy, lookupService);
		this.restClient = restClient;
		this.context = context;
		this.fetchIdFromLocalIdVisitor = fetchIdFromLocalIdVisitor;
	}

	@Override
	public FXPerson findByINSS(final String inss) {
		final String wsPath = Configuration.getPropertyWithContext("rest.endpoint.person.find.inss");
		final Response response = restClient.resource().path(wsPath)
				.queryParam("inss", inss)
				.request(restClient.getDefaultMediaType())
				.get();
		// A 204 is handled before checkGetOK, so an unknown INSS returns null instead of reaching
		// the status check and readEntity.
		if (Response.Status.fromStatusCode(response.getStatus()).equals(Response.Status.NO_CONTENT)) return null;
		checkGetOK(response);
		final FXPerson personResponse = response.readEntity(FXPersonType);
		return syncAndDetach(personResponse);
	}

	@Override
	public FXPerson findByNihii(final String nihii) {
		final String wsPath = Configuration.getPropertyWithContext("rest.endpoint.person.find.nihii");
		final Response response = restClient.resource().path(wsPath)
				.queryParam("nihii", nihii)
				.request(restClient.getDefaultMediaType())
				.get();
		if (Response.Status.fromStatusCode(response.getStatus()).equals(Response.Status.NO_CONTENT)) return null;
		checkGetOK(response);
		final FXPerson personResponse = response.readEntity(FXPersonType);
		return syncAndDetach(personResponse);
	}
	
	@Override
	public List<FXPerson> findByContactPersonType(final ContactPersonType contactPersonType) {
		// Unlike the other finders, this path comes from getProperty rather than
		// getPropertyWithContext.
		final String wsPath = Configuration.getProperty("rest.endpoint.person.find.byContactPersonType");
		final Response response = restClient.resource().path(wsPath)
				.queryParam("contactPersonType", contactPersonType)
				.request(restClient.getDefaultMediaType())
				.get();
		// On 204 this returns null, not an empty list, so callers must check for null.
		if (Response.Status.fromStatusCode(response.getStatus()).equals(Response.Status.NO_CONTENT)) return null;
		checkGetOK(response);
		final List<FXPerson> persons = response.readEntity(FXPersonListType);
		return syncAndDetach(persons);
	}

	@Override
	public FXPerson findById(final long id) {
		// The id is passed with the key to the configuration lookup that builds the path. The
		// assert below only runs when assertions are enabled.
		final String wsPath = Configuration.getPropertyWithContext("rest.endpoint.person", id);
		assert wsPath != null;
		final Response response = restClient.resource().path(wsPath).request(restClient.getDefaultMediaType()).get();
		// There is no 204 branch here, so every response goes through checkGetOK.
		checkGetOK(response);
		final FXPerson personResponse = response.readEntity(FXPersonType);
		return syncAndDetach(personResponse);
	}

	protected FXPerson syncAndDetach(final FXPerson person) {
		// processBeforeSync is handed over as a lambda, so the strategy decides when it runs.
		// Whatever the strategy returns then goes through processAfterDetach.
		return processAfterDetach(syncAndDetachStrategy.syncAndDetach(person, () -> processBeforeSync(person)));
	}
	
	protected List<FXPerson> syncAndDetach(final List<FXPerson> persons) {
		return processAfterDetach(syncAndDetachStrategy.syncAndDetach(persons, () -> processBeforeSync(persons)));
	}
	
}
