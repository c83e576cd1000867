/*
 * Auto-configures token decoding and up to three AuthenticationProvider beans, each switched on by
 * its own service properties. Every provider has the same chain: an introspection service checks
 * the token, a caching wrapper keeps each result for 15 seconds, and
 * TokenIntrospectionAuthenticationProvider turns the result into an Authentication through the
 * given constructor reference. Each bean backs off when the application defines its own, matched
 * by type for the decoder and by qualifier annotation for the providers. The whole class applies
 * only when Spring Security's AuthenticationProvider is on the classpath.
 */
package be.seldetor.commons.core.security;

import be.seldetor.commons.core.domain.ApplicationEnvironment;
import be.seldetor.commons.core.security.idp.AccountsAuthentication;
import be.seldetor.commons.core.security.idp.AuthorizationAuthentication;
import be.seldetor.commons.core.security.idp.CachingIntrospectionService;
import be.seldetor.commons.core.security.idp.Client;
import be.seldetor.commons.core.security.idp.CorilusIamAuthentication;
import be.seldetor.commons.core.security.idp.CorilusIamJwtDecoder;
import be.seldetor.commons.core.security.idp.DefaultCorilusIamJwtDecoder;
import be.seldetor.commons.core.security.idp.NoOpCorilusIamJwtDecoder;
import be.seldetor.commons.core.security.idp.TokenIntrospectionAuthenticationProvider;
import be.seldetor.commons.core.security.idp.accounts.AccountsIntrospectionService;
import be.seldetor.commons.core.security.idp.accounts.IntrospectedAccountsToken;
import be.seldetor.commons.core.security.idp.authorization.AuthorizationIntrospectionService;
import be.seldetor.commons.core.security.idp.authorization.IntrospectedAuthorizationToken;
import be.seldetor.commons.core.security.idp.corilusiam.CorilusIamIntrospectionService;
import be.seldetor.commons.core.security.idp.corilusiam.IntrospectedCorilusIamToken;

import com.fasterxml.jackson.databind.ObjectMapper;

import java.time.Duration;

import org.springframework.beans.factory.annotation.Value;
import org.springframework.boot.autoconfigure.AutoConfiguration;
import org.springframework.boot.autoconfigure.condition.ConditionalOnClass;
import org.springframework.boot.autoconfigure.condition.ConditionalOnMissingBean;
import org.springframework.boot.autoconfigure.condition.ConditionalOnProperty;
import org.springframework.boot.web.client.RestTemplateBuilder;
import org.springframework.context.annotation.Bean;
import org.springframework.security.authentication.AuthenticationProvider;

@AutoConfiguration
@ConditionalOnClass(AuthenticationProvider.class)
public class CommonSecurityFactory {

	/**
	 * The real decoder, used whenever the product-name property is set; it is the decoder that the
	 * IAM provider below gets injected.
	 */
	@Bean("corilusIamJwtDecoder")
	@ConditionalOnProperty("services.corilus-iam.product-name")
	@ConditionalOnMissingBean
	public CorilusIamJwtDecoder corilusIamJwtDecoder(final ApplicationEnvironment applicationEnvironment) {
		return new DefaultCorilusIamJwtDecoder(applicationEnvironment);
	}

	/**
	 * Same bean name as above; with matchIfMissing and a havingValue that the property is not
	 * expected to hold, this no-op decoder applies only when the product-name property is absent,
	 * so exactly one of the two is registered.
	 */
	@Bean("corilusIamJwtDecoder")
	@ConditionalOnProperty(value = "services.corilus-iam.product-name", matchIfMissing = true, havingValue = "value_that_never_appears")
	@ConditionalOnMissingBean
	public CorilusIamJwtDecoder noOpJwtDecoder() {
		return new NoOpCorilusIamJwtDecoder();
	}

	@ConditionalOnProperty({
			"services.accounts.endpoint",
			"services.accounts.client.id",
			"services.accounts.client.secret"})
	@ConditionalOnMissingBean(annotation = AccountsAuthProvider.class)
	static class AccountsAuthProviderConfiguration {

		@Bean
		@AccountsAuthProvider
		public AuthenticationProvider accountsAuthProvider(
				final RestTemplateBuilder restTemplateBuilder,
				@Value("${services.accounts.endpoint}") final String authProviderEndpoint,
				@Value("${services.accounts.client.id}") final String authProviderClientId,
				@Value("${services.accounts.client.secret}") final String authProviderClientSecret,
				@Value("${services.accounts.timeout.connection:PT2S}") final Duration connectionTimeout,
				@Value("${services.accounts.timeout.read:PT5S}") final Duration readTimeout) {
			var authProviderClient = new Client(authProviderClientId, authProviderClientSecret);
			var accountsIntrospectionService = new AccountsIntrospectionService(restTemplateBuilder, connectionTimeout, readTimeout, authProviderEndpoint, authProviderClient);
			// The 15-second cache means that repeated requests carrying the same token within that
			// window skip the call to the remote endpoint.
			var cachingIntrospectionService = new CachingIntrospectionService<IntrospectedAccountsToken>(accountsIntrospectionService, Duration.ofSeconds(15L));
			return new TokenIntrospectionAuthenticationProvider<>(cachingIntrospectionService, AccountsAuthentication::new);
		}
	}

	@ConditionalOnProperty({
			"services.authorization.endpoint",
			"services.authorization.client.id",
			"services.authorization.client.secret"})
	@ConditionalOnMissingBean(annotation = AuthorizationAuthProvider.class)
	static class AuthorizationAuthProviderConfiguration {

		@Bean
		@AuthorizationAuthProvider
		public AuthenticationProvider authorizationAuthProvider(
				final RestTemplateBuilder restTemplateBuilder,
				@Value("${services.authorization.endpoint}") final String authProviderEndpoint,
				@Value("${services.authorization.client.id}") final String authProviderClientId,
				@Value("${services.authorization.client.secret}") final String authProviderClientSecret,
				@Value("${services.authorization.timeout.connection:PT2S}") final Duration connectionTimeout,
				@Value("${services.authorization.timeout.read:PT5S}") final Duration readTimeout) {
			var authProviderClient = new Client(authProviderClientId, authProviderClientSecret);
			var authorizationIntrospectionService = new AuthorizationIntrospectionService(restTemplateBuilder, connectionTimeout, readTimeout, authProviderEndpoint, authProviderClient);
			// The same 15-second caching as for accounts, wrapped around the authorization
			// introspection.
			var cachingIntrospectionService = new CachingIntrospectionService<IntrospectedAuthorizationToken>(authorizationIntrospectionService, Duration.ofSeconds(15L));
			return new TokenIntrospectionAuthenticationProvider<>(cachingIntrospectionService, AuthorizationAuthentication::new);
		}
	}

	/**
	 * Needs only the product name; with it set, the decoder injected below is the real one from
	 * corilusIamJwtDecoder, unless the application supplies its own.
	 */
	@ConditionalOnProperty("services.corilus-iam.product-name")
	@ConditionalOnMissingBean(annotation = CorilusIamAuthProvider.class)
	static class CorilusIamAuthProviderConfiguration {

		@Bean
		@CorilusIamAuthProvider
		public AuthenticationProvider corilusIamAuthProvider(
				final CorilusIamJwtDecoder corilusIamJwtDecoder,
				final ObjectMapper objectMapper,
				@Value("${services.corilus-iam.product-name}") final String productName) {
			// Checks tokens locally with the decoder and ObjectMapper instead of calling a remote
			// endpoint, so no client credentials or timeouts are needed.
			var corilusIamIntrospectionService = new CorilusIamIntrospectionService(corilusIamJwtDecoder, objectMapper, productName);
			var cachingIntrospectionService = new CachingIntrospectionService<IntrospectedCorilusIamToken>(corilusIamIntrospectionService, Duration.ofSeconds(15L));
			return new TokenIntrospectionAuthenticationProvider<>(cachingIntrospectionService, CorilusIamAuthentication::new);
		}
	}
}
