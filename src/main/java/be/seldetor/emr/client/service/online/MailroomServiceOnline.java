/*
 * Wraps the per-user mailroom REST endpoints: it checks and switches mailroom activation, fetches
 * the message summary, the mailroom URL and the access grants, and revokes grants. Every call
 * builds its path from a configuration key and the user's id, then sends it through the shared
 * RestClient. External users are turned away before any request is made. The LocalContext's
 * mailroom-unavailable flag is shared state: the guarded reads set it for external users, and only
 * the two enabled checks clear it or set it from the server's answer.
 */
package be.seldetor.emr.client.service.online;

import be.seldetor.emr.client.di.ContextScoped;
import be.seldetor.emr.client.di.LocalContext;
import be.seldetor.emr.client.service.MailroomService;
import be.seldetor.emr.client.service.impl.ServiceBase;
import be.seldetor.emr.client.ws.RestClient;
import be.seldetor.emr.common.dto.Mailroom.MailroomAcl;
import be.seldetor.emr.common.dto.Mailroom.MailroomMessageSummary;
import be.seldetor.emr.common.utils.Configuration;
import be.seldetor.emr.dto.UserType;
import be.seldetor.emr.dto.javafx.FXUser;

import jakarta.inject.Inject;
import jakarta.ws.rs.core.GenericType;
import jakarta.ws.rs.core.Response;

import java.util.List;
import java.util.UUID;

@ContextScoped
public class MailroomServiceOnline extends ServiceBase implements MailroomService {

	/**
	 * The anonymous subclass keeps the full List<MailroomAcl> type at runtime, so readEntity in
	 * getAcls can turn the JSON array into typed elements.
	 */
	private static final GenericType<List<MailroomAcl>> MailroomAclListType = new GenericType<List<MailroomAcl>>() {
	};

	private final RestClient restClient;
	/**
	 * Shared context whose mailroom-unavailable flag this service writes for other parts of the
	 * client to read.
	 */
	private final LocalContext context;

	@Inject
	public MailroomServiceOnline(final RestClient restClient, final LocalContext context) {
		this.restClient = restClient;
		this.context = context;
	}


	@Override
	public Boolean isEnabled(final FXUser user) {
		// External users never reach the server: the flag is raised and false is returned at once.
		if (UserType.EXTERNAL == user.getType()) {
			context.setMailroomUnavailable(true);
			return false;
		}
		// The same key is used by enable, so this GET reads the state that enable's POST sets.
		final String wsPath = Configuration.getPropertyWithContext("rest.endpoint.mailroom.enabled", user.getId());

		final Response response = restClient.resource()
				.path(wsPath)
				.request(restClient.getDefaultMediaType())
				.get();
		// Only the status check and the body read are inside the try, so a bad status or an
		// unreadable body gives false and marks the mailroom unavailable; an exception thrown
		// while sending the request is outside the try and reaches the caller.
		try {
			checkGetOK(response);
			// A successful answer clears any flag set by an earlier failure or by an external
			// user.
			context.setMailroomUnavailable(false);
			return response.readEntity(Boolean.class);
		} catch (Exception e) {
			context.setMailroomUnavailable(true);
			return false;
		}
	}


	@Override
	public Boolean isEnabledSentOnly(final FXUser user) {
		// Same flow as isEnabled, against the sent-only endpoint.
		if (UserType.EXTERNAL == user.getType()) {
			context.setMailroomUnavailable(true);
			return false;
		}
		final String wsPath = Configuration.getPropertyWithContext("rest.endpoint.mailroom.enabled.sentOnly", user.getId());

		final Response response = restClient.resource()
				.path(wsPath)
				.request(restClient.getDefaultMediaType())
				.get();
		try {
			checkGetOK(response);
			context.setMailroomUnavailable(false);
			return response.readEntity(Boolean.class);
		} catch (Exception e) {
			context.setMailroomUnavailable(true);
			return false;
		}
	}


	@Override
	public void enable(final FXUser user) {
		// There is no external-user guard here, so the POST is always sent.
		final String wsPath = Configuration.getPropertyWithContext("rest.endpoint.mailroom.enabled", user.getId());

		// The POST has no body; the path alone says what to switch on.
		final Response response = restClient.resource()
				.path(wsPath)
				.request(restClient.getDefaultMediaType())
				.post(null);
		checkPostOK(response);
		response.close();
	}

	@Override
	public void enableSentOnly(final FXUser user) {
		// Same key that isEnabledSentOnly reads.
		final String wsPath = Configuration.getPropertyWithContext("rest.endpoint.mailroom.enabled.sentOnly", user.getId());

		final Response response = restClient.resource()
				.path(wsPath)
				.request(restClient.getDefaultMediaType())
				.post(null);
		checkPostOK(response);
		response.close();
	}

	@Override
	public MailroomMessageSummary getMessageSummary(final FXUser user) {
		// External users get null, so callers must handle a missing summary.
		if (UserType.EXTERNAL == user.getType()) {
			context.setMailroomUnavailable(true);
			return null;
		}
		final Long userId = user.getId();
		final String wsPath = Configuration.getPropertyWithContext("rest.endpoint.mailroom.messageSummary", userId);
		final Response response = restClient.resource()
				.path(wsPath)
				.request(restClient.getDefaultMediaType())
				.get();
		// Unlike isEnabled there is no catch here: a failed check reaches the caller, and the
		// unavailable flag stays as it was.
		checkGetOK(response);
		return response.readEntity(MailroomMessageSummary.class);
	}

	@Override
	public String getMailroomUrl(final FXUser user) {
		// External users get null rather than a URL.
		if (UserType.EXTERNAL == user.getType()) {
			context.setMailroomUnavailable(true);
			return null;
		}
		final Long userId = user.getId();
		final String wsPath = Configuration.getPropertyWithContext("rest.endpoint.mailroom.url", userId);
		final Response response = restClient.resource()
				.path(wsPath)
				.request(restClient.getDefaultMediaType())
				.get();
		checkGetOK(response);
		return response.readEntity(String.class);
	}

	@Override
	public void deactivate(final FXUser user) {
		final Long userId = user.getId();

		// Like enable, this sends the request for every user type.
		String wsPath = Configuration.getPropertyWithContext("rest.endpoint.mailroom.deactivate", userId);
		Response response = restClient.resource()
				.path(wsPath)
				.request(restClient.getDefaultMediaType())
				.post(null);
		checkPostOK(response);
		response.close();
	}

	@Override
	public void deactivateAll(final FXUser user) {
		final Long userId = user.getId();
		// Separate key from deactivate, again a body-less POST.
		final String wsPath = Configuration.getPropertyWithContext("rest.endpoint.mailroom.deactivate.all", userId);
		final Response response = restClient.resource()
				.path(wsPath)
				.request(restClient.getDefaultMediaType())
				.post(null);
		checkPostOK(response);
		response.close();
	}

	@Override
	public List<MailroomAcl> getAcls(final FXUser user) {
		// External users get null, not an empty list.
		if (UserType.EXTERNAL == user.getType()) {
			context.setMailroomUnavailable(true);
			return null;
		}
		final Long userId = user.getId();
		final String wsPath = Configuration.getPropertyWithContext("rest.endpoint.mailroom.acl", userId);
		final Response response = restClient.resource()
				.path(wsPath)
				.request(restClient.getDefaultMediaType())
				.get();
		checkGetOK(response);
		// Reads with the captured generic type so the items come back as MailroomAcl.
		return response.readEntity(MailroomAclListType);
	}

	@Override
	public void revokeAcl(final FXUser user, final UUID authorizationId) {

		final Long userId = user.getId();
		// The path is filled with both the user's id and the grant's id.
		final String wsPath = Configuration.getPropertyWithContext("rest.endpoint.mailroom.acl.revoke", userId, authorizationId);
		final Response response = restClient.resource()
				.path(wsPath)
				.request(restClient.getDefaultMediaType())
				.post(null);
		checkPostOK(response);
		response.close();
	}
}
