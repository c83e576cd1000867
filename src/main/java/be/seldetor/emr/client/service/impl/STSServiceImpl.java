/*
 * Obtains and caches eHealth STS tokens for the current user and for the practice, and uses the
 * user token to get artifact URLs and SAML assertions from the server's REST endpoints. Each load
 * method first copies a token stored by EHealthSession into the LocalContext. It then requests a
 * new token when a reload is needed or the token is close to expiry, writes a non-blank result
 * back through EHealthSession and stores the result in the context. The other methods read the
 * user token from the context and post it together with the eHealth keystore password. Endpoint
 * paths come from configuration keyed by the current user's ID.
 */
package be.seldetor.emr.client.service.impl;

import be.seldetor.emr.client.di.Context;
import be.seldetor.emr.client.di.LocalContext;
import be.seldetor.emr.client.service.EHealthSession;
import be.seldetor.emr.client.service.STSService;
import be.seldetor.emr.client.ws.RestClient;
import be.seldetor.emr.common.utils.Configuration;
import be.seldetor.emr.dto.javafx.FXArtifactUrlRequest;
import be.seldetor.emr.dto.javafx.FXArtifactUrlResponse;
import be.seldetor.emr.dto.javafx.FXEHealthRequest;
import be.seldetor.emr.dto.javafx.FXSTSTokenRequest;
import be.seldetor.emr.dto.javafx.FXSTSTokenResponse;
import be.seldetor.emr.dto.javafx.FXSamlAssertionResponse;

import jakarta.inject.Inject;
import jakarta.inject.Singleton;
import jakarta.ws.rs.client.Entity;
import jakarta.ws.rs.core.Response;

import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.logging.Logger;

import org.apache.commons.lang3.StringUtils;

/**
 * The implementation for {@link STSService}.
 */
@Singleton
public class STSServiceImpl extends ServiceBase implements STSService {
	private static final Logger LOG = Logger.getLogger(STSServiceImpl.class.getName());
	/**
	 * Hours value handed to Context.isStsTokenAboutToExpire for both the user token and the
	 * practice token.
	 */
	private static final int TARIFICATION_EXPIRATION_HOURS = 12;
	private final LocalContext context;
	private final RestClient restClient;
	private final EHealthSession eHealthSession;

	@Inject
	public STSServiceImpl(final LocalContext context, final RestClient restClient, final EHealthSession eHealthSession) {
		this.context = context;
		this.restClient = restClient;
		this.eHealthSession = eHealthSession;
	}

	@Override
	public void loadUserSTSTokenIntoContext() {
		// The stored token is read first, so a token already in the session store can satisfy the
		// checks below without a network call.
		loadUserStsTokenFromDisk();
		if (reloadTokenForSOAPWSTrust(this.context.getStsToken()) || Context.isStsTokenAboutToExpire(this.context.getStsToken(), TARIFICATION_EXPIRATION_HOURS)) {
			final String wsPath = Configuration.getPropertyWithContext("rest.endpoint.sts.token", this.context.getUser().getId());
			// The user token request carries the eHealth keystore password.
			final String stsToken = getSTSToken(wsPath, this.context.getEHealthKeystorePassword());
			if (StringUtils.isNotBlank(stsToken)) {
				// false selects the user slot of the session store. A blank result is not written
				// to the store, but it still replaces the context token below.
				this.eHealthSession.write(stsToken, false);
			}
			this.context.setStsToken(stsToken);
			LOG.info("A new eHealth STS token was successfully retrieved, consisting of (" + StringUtils.length(stsToken) + " characters)");
		}
	}

	@Override
	public void loadPracticeSTSTokenIntoContext() {
		loadPracticeStsTokenFromDisk();
		if (reloadTokenForSOAPWSTrust(this.context.getPracticeStsToken()) || Context.isStsTokenAboutToExpire(this.context.getPracticeStsToken(), TARIFICATION_EXPIRATION_HOURS)) {
			final String wsPath = Configuration.getPropertyWithContext("rest.endpoint.sts.practicetoken", this.context.getUser().getId());
			// The practice token request is sent without any password.
			final String stsToken = getSTSToken(wsPath, null);
			if (StringUtils.isNotBlank(stsToken)) {
				// true selects the practice slot, the same slot loadPracticeStsTokenFromDisk
				// reads.
				this.eHealthSession.write(stsToken, true);
			}
			this.context.setPracticeStsToken(stsToken);
			LOG.info("A new eHealth practice STS token was successfully retrieved, consisting of (" + StringUtils.length(stsToken) + " characters)");
		}
	}

	@Override
	public String generateArtifactURL(final String baseURL) {
		final String stsToken = this.context.getStsToken();
		// Without a user token the URL is returned unchanged and no server call is made.
		if (StringUtils.isBlank(stsToken)) {
			return baseURL;
		}

		final String wsPath = Configuration.getPropertyWithContext("rest.endpoint.sts.artifact", this.context.getUser().getId());

		final FXArtifactUrlRequest request = new FXArtifactUrlRequest();
		request.setUrl(baseURL);
		// The keystore password is sent as a String in the request body, alongside the token.
		request.setKeystorePassword(new String(this.context.getEHealthKeystorePassword()));
		request.setStsToken(stsToken);

		// checkPostOK from ServiceBase is called on the response before its entity is read.
		final Response response = this.restClient.resource().path(wsPath).request(this.restClient.getDefaultMediaType()).post(Entity.entity(request, this.restClient.getDefaultMediaType()));
		checkPostOK(response);
		final FXArtifactUrlResponse artifactUrlResponse = response.readEntity(FXArtifactUrlResponse.class);

		return artifactUrlResponse.getUrl();
	}

	@Override
	public String generateSamlAssertion() {
		// Unlike generateArtifactURL, this method calls checkStsToken on the context before
		// reading the token, instead of falling back when the token is blank.
		this.context.checkStsToken();
		final String stsToken = this.context.getStsToken();

		final String wsPath = Configuration.getPropertyWithContext("rest.endpoint.sts.saml.assertion", this.context.getUser().getId());

		final FXEHealthRequest request = new FXEHealthRequest();
		request.setKeystorePassword(new String(this.context.getEHealthKeystorePassword()));
		request.setStsToken(stsToken);

		final Response response = this.restClient.resource().path(wsPath).request(this.restClient.getDefaultMediaType()).post(Entity.entity(request, this.restClient.getDefaultMediaType()));
		checkPostOK(response);
		final FXSamlAssertionResponse samlAssertionResponse = response.readEntity(FXSamlAssertionResponse.class);

		return samlAssertionResponse.getSamlAssertion();
	}

	private String getSTSToken(final String wsPath, final char[] eHealthPassword) {
		final FXSTSTokenRequest request = new FXSTSTokenRequest();
		// A null password leaves the field unset, which is how the practice token is requested.
		if (eHealthPassword != null) {
			request.setEHealthPassword(new String(eHealthPassword));
		}

		final Response response = this.restClient.resource().path(wsPath).request(this.restClient.getDefaultMediaType()).post(Entity.entity(request, this.restClient.getDefaultMediaType()));
		checkPostOK(response);
		final FXSTSTokenResponse tokenResponse = response.readEntity(FXSTSTokenResponse.class);

		return tokenResponse.getToken();
	}

	private void loadUserStsTokenFromDisk() {
		final String stsToken = this.eHealthSession.read(false);
		// The context changes only when the stored token is non-blank and differs, so an empty
		// store never wipes a token already in memory.
		if (StringUtils.isNotBlank(stsToken) && !StringUtils.equals(this.context.getStsToken(), stsToken)) {
			this.context.setStsToken(stsToken);
		}
	}

	private void loadPracticeStsTokenFromDisk() {
		final String practiceStsToken = this.eHealthSession.read(true);
		if (StringUtils.isNotBlank(practiceStsToken) && !StringUtils.equals(this.context.getPracticeStsToken(), practiceStsToken)) {
			this.context.setPracticeStsToken(practiceStsToken);
		}
	}

	/**
	 * Decides whether the given token, the user's or the practice's, has to be replaced regardless
	 * of its expiry.
	 */
	private boolean reloadTokenForSOAPWSTrust(final String stsToken) {
		// A missing token or one signed with rsa-sha1 has to be reloaded
		if (stsToken == null) {
			return true;
		}

		// The token is Base64 text wrapping XML, and decoding it lets the signature algorithm be
		// found by a plain text search; Base64.getDecoder throws IllegalArgumentException on text
		// that is not valid Base64.
		final byte[] decodedToken = Base64.getDecoder().decode(stsToken);
		final String tokenXML = new String(decodedToken, StandardCharsets.UTF_8);

		return tokenXML.contains("rsa-sha1");
	}
}
