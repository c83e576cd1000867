/*
 * Probes the EMR server over REST to learn whether the current server answers, whether a server at
 * another version answers, and what upgrade is on offer. Every request sends the current practice
 * in a practice header. Failures are sorted the same way in each method. An
 * UpgradeClientException, thrown directly or as the cause, records the client version it expects
 * in the context. Connection failures become a fallback result, and any other runtime exception is
 * rethrown.
 */
package be.seldetor.emr.client.service.impl;

import be.seldetor.emr.client.di.Context;
import be.seldetor.emr.client.di.LocalContext;
import be.seldetor.emr.client.service.ServerStatusService;
import be.seldetor.emr.client.service.UpgradeClientException;
import be.seldetor.emr.client.ws.RestClient;
import be.seldetor.emr.common.dto.response.AvailableUpgradeInformation;
import be.seldetor.emr.common.utils.Configuration;

import jakarta.inject.Inject;
import jakarta.inject.Singleton;
import jakarta.ws.rs.core.Response;

@Singleton
public class ServerStatusServiceImpl extends ServiceBase implements ServerStatusService {
	/**
	 * Name used both for the HTTP header and, in getAvailableUpgradeInformation, for the query
	 * parameter that carry the practice.
	 */
	private static final String PRACTICE = "practice";
	protected final RestClient restClient;
	protected final LocalContext context;

	@Inject
	public ServerStatusServiceImpl(final RestClient restClient,
								   final LocalContext context) {
		this.restClient = restClient;
		this.context = context;
	}

	@Override
	public boolean isServerReachable() {
		try {
			final String pathPart;
			pathPart = Configuration.getPropertyWithContext("rest.endpoint.statusCheck");
			final Response response = this.restClient.resource().path(pathPart).request(this.restClient.getDefaultMediaType()).header(PRACTICE, this.context.getPractice()).get();
			checkGetOK(response);
			// The response is closed explicitly because its body is never read.
			response.close();

			return true;
		} catch (final RuntimeException e) {
			final var cause = e.getCause();
			// Only the exception itself and its direct cause are inspected; an
			// UpgradeClientException nested any deeper records nothing.
			if (e instanceof UpgradeClientException) {
				this.context.setAvailableClientVersion(((UpgradeClientException)e).getExpectedVersion());
			} else if (cause instanceof UpgradeClientException) {
				this.context.setAvailableClientVersion(((UpgradeClientException)cause).getExpectedVersion());
			}
			// The version is recorded before this check, so it is kept even when the exception is
			// rethrown.
			if (Context.isConnectionException(e)) {
				return false;
			} else {
				throw e;
			}
		}
	}

	/**
	 * Calls the status check on the server endpoint of the given version.
	 *
	 * @param newVersion the version of the server to call
	 * @return true if the server answered, false on a connection error
	 */
	@Override
	public boolean triggerServerUpgrade(final String newVersion) {
		try {
			// The base endpoint is rewritten by replacing everything from the first EMRServer- to
			// the end with EMRServer- plus the new version, and the resources path is then
			// appended. For an endpoint ending in /EMRServer-1.0/api and version 2.0, the base
			// becomes /EMRServer-2.0 before the resources path is added. An endpoint without
			// EMRServer- is used unchanged.
			final Response response = this.restClient.getClient().target(Configuration.getProperty("rest.endpoint").replaceAll("EMRServer-.*", "EMRServer-" + newVersion) + Configuration
					.getProperty("rest.endpoint.resources")).path(Configuration.getPropertyWithContext("rest.endpoint.statusCheck")).request(this.restClient
					.getDefaultMediaType()).header(PRACTICE, this.context.getPractice()).get();
			checkGetOK(response);
			response.close();

			return true;
		} catch (final RuntimeException e) {
			// Unlike the other two methods, this one does not record the version of an
			// UpgradeClientException.
			if (Context.isConnectionException(e)) {
				return false;
			} else {
				throw e;
			}
		}
	}

	@Override
	public AvailableUpgradeInformation getAvailableUpgradeInformation() {
		try {
			final Response response = this.restClient.resource().path(Configuration.getPropertyWithContext("rest.endpoint.availableUpgrade")).queryParam(PRACTICE, this.context.getPractice()).
					request(this.restClient.getDefaultMediaType()).header(PRACTICE, this.context.getPractice()).get();
			checkGetOK(response);

			// A status that passes checkGetOK but is not 200 returns null instead of reading a
			// body.
			return response.getStatus() == Response.Status.OK.getStatusCode() ? response.readEntity(AvailableUpgradeInformation.class) : null;
		} catch (final RuntimeException e) {
			final var cause = e.getCause();
			if (e instanceof UpgradeClientException) {
				this.context.setAvailableClientVersion(((UpgradeClientException)e).getExpectedVersion());
			} else if (cause instanceof UpgradeClientException) {
				this.context.setAvailableClientVersion(((UpgradeClientException)cause).getExpectedVersion());
			}
			if (Context.isConnectionException(e)) {
				// On a connection failure, the upgrade version already kept in the context is
				// returned instead.
				return this.context.getAvailableUpgradeVersion();
			} else {
				throw e;
			}
		}
	}
}
