/*
 * Gets OAuth access tokens from the backend token endpoint by posting form-encoded grants. Three
 * kinds of grant are built: an MFA identity token, a username and password, and an exchange of an
 * existing token for substitution. Each carries the practice and this installation's UUID and goes
 * through one private request method. That method adds HTTP Basic client authentication from
 * configuration, a practice header and the default locale, checks the response and wraps the JSON
 * reply in a CCToken. As a singleton, the class shares one injected JAX-RS client.
 */
package be.seldetor.emr.client.service.impl;

import be.seldetor.emr.client.service.OauthService;
import be.seldetor.emr.client.service.UpgradeClientException;
import be.seldetor.emr.client.ws.CCToken;
import be.seldetor.emr.client.ws.FXOAuthTokenResponse;
import be.seldetor.emr.client.ws.MFAToken;
import be.seldetor.emr.common.utils.Configuration;
import be.seldetor.emr.common.utils.I18NUtility;
import be.seldetor.emr.dto.java.InstallationUUID;
import be.seldetor.emr.dto.javafx.FXUser;

import jakarta.inject.Inject;
import jakarta.inject.Named;
import jakarta.inject.Singleton;
import jakarta.ws.rs.client.Client;
import jakarta.ws.rs.client.Entity;
import jakarta.ws.rs.core.Form;
import jakarta.ws.rs.core.MediaType;
import jakarta.ws.rs.core.Response;

import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.Base64;
import java.util.Locale;

@Singleton
public class OauthServiceImpl extends ServiceBase implements OauthService {

	private static final String FORM_GRANT_TYPE = "grant_type";

	private static final String FORM_PRACTICE = "practice";

	private static final String FORM_TOKEN = "token";

	private static final String FORM_INSS = "inss";

	private static final String FORM_USERNAME = "username";

	private static final String FORM_PASSWORD = "password";

	private static final String FORM_UUID = "uuid";

	private static final String GRANT_TYPE_MFA_TOKEN = "mfa_token";
	private static final String GRANT_TYPE_CC_TOKEN = "cc_token";

	/**
	 * Has the same text as the password field name, but is used as the grant_type value.
	 */
	private static final String GRANT_TYPE_PASSWORD = "password";
	private static final String FORM_SCOPE = "scope";
	private static final String FORM_ONBEHALFOF = "on_behalf_of";

	private final Client oAuthClient;

	private final InstallationUUID installationUUID;



	@Inject
	public OauthServiceImpl(@Named("OAuth") final Client oAuthClient, final InstallationUUID installationUUID) {
		this.oAuthClient = oAuthClient;
		this.installationUUID = installationUUID;
	}

	@Override
	public CCToken requestToken(final String practice, final MFAToken mfaToken, final String... scopes) {
		Form form = new Form()
			.param(FORM_GRANT_TYPE, GRANT_TYPE_MFA_TOKEN)
			.param(FORM_PRACTICE, practice)
			.param(FORM_TOKEN, mfaToken.getIdentityToken())
			.param(FORM_UUID, installationUUID.toString())
			.param(FORM_INSS, mfaToken.getInss());
		if (scopes.length > 0) {
			form.asMap().put(FORM_SCOPE, Arrays.asList(scopes));
		}
		return requestToken(form);
	}

	@Override
	public CCToken requestSubstitutionToken(final String practice, final CCToken ccToken, final FXUser onBehalfOf) {
		Form form = new Form()
			.param(FORM_GRANT_TYPE, GRANT_TYPE_CC_TOKEN)
			.param(FORM_PRACTICE, practice)
			.param(FORM_TOKEN, ccToken.getAccessToken())
			.param(FORM_UUID, installationUUID.toString());
		if (onBehalfOf != null) {
			form.param(FORM_ONBEHALFOF, onBehalfOf.getCorilusPersonId());
		}
		try {
			return requestToken(form);
		} catch (UpgradeClientException e) {
			throw new IllegalStateException(I18NUtility.getMessage("application.substitution.wrongversion", practice, e.getExpectedVersion()), e);
		}
	}

	@Override
	public CCToken requestToken(final String practice, final String username, final String password, final String... scopes) {
		Form form = new Form()
			.param(FORM_GRANT_TYPE, GRANT_TYPE_PASSWORD)
			.param(FORM_PRACTICE, practice)
			.param(FORM_USERNAME, username)
			.param(FORM_UUID, installationUUID.toString())
			.param(FORM_PASSWORD, password);
		if (scopes.length > 0) {
			form.asMap().put(FORM_SCOPE, Arrays.asList(scopes));
		}
		return requestToken(form);
	}

	/**
	 * Reads the client id and secret from configuration on every call. The Basic header is the
	 * base64 of "id:secret" encoded as UTF-8.
	 */
	private CCToken requestToken(final Form form) {
		String clientId = Configuration.getProperty("oauth.client.id");
		String clientSecret = Configuration.getProperty("oauth.client.secret");
		String authorisationHeader = "Basic " + Base64.getEncoder().encodeToString((clientId + ":" + clientSecret).getBytes(StandardCharsets.UTF_8));
		// The target joins the endpoint and resources properties as plain strings and then appends
		// the token path. The practice header repeats the first practice value in the form, so
		// every grant must set it.
		Response response = oAuthClient
			.target(Configuration.getProperty("rest.endpoint") + Configuration.getProperty("rest.endpoint.resources"))
			.path(Configuration.getProperty("rest.endpoint.oauth.token"))
			.request(MediaType.APPLICATION_JSON_TYPE)
			.header("practice", form.asMap().getFirst(FORM_PRACTICE))
			.header("Authorization", authorisationHeader)
			.acceptLanguage(Locale.getDefault())
			.post(Entity.entity(form, MediaType.APPLICATION_FORM_URLENCODED));
		checkPostOK(response);
		return new CCToken(response.readEntity(FXOAuthTokenResponse.class));
	}

}
