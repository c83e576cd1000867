/*
 * Authenticates bearer tokens in Spring Security by delegating to an introspection service.
 * authenticate first asks the service whether it handles the token, then introspects it and
 * rejects inactive results. It passes the result through the processor and records it in the log
 * context. Authorities are taken from the token's whitespace-separated scope and mapped through
 * the authorities mapper; the factory then combines them with the processed token and a bearer
 * token into the final Authentication. The shorter constructors plug in identity functions for the
 * processor and the mapper.
 */
package be.seldetor.commons.core.security.idp;

import be.seldetor.commons.core.logging.LogContext;
import be.seldetor.commons.core.security.BearerToken;
import be.seldetor.commons.core.security.DefaultBearerToken;

import java.time.Instant;
import java.util.Arrays;
import java.util.Collection;
import java.util.List;
import java.util.Objects;
import java.util.regex.Pattern;

import org.apache.commons.lang3.StringUtils;
import org.jetbrains.annotations.NotNull;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.security.authentication.AuthenticationProvider;
import org.springframework.security.authentication.BadCredentialsException;
import org.springframework.security.core.Authentication;
import org.springframework.security.core.AuthenticationException;
import org.springframework.security.core.GrantedAuthority;
import org.springframework.security.core.authority.SimpleGrantedAuthority;
import org.springframework.security.core.authority.mapping.GrantedAuthoritiesMapper;
import org.springframework.security.oauth2.server.resource.authentication.BearerTokenAuthenticationToken;

/**
 * An implementation of an {@link AuthenticationProvider}
 * which authenticates with {@link BearerTokenAuthenticationToken}
 * by introspecting the Bearer Token.
 *
 */
public class TokenIntrospectionAuthenticationProvider<R extends IntrospectedToken> implements AuthenticationProvider {

  private static final Logger LOGGER = LoggerFactory.getLogger(TokenIntrospectionAuthenticationProvider.class);

	/**
	 * Matches a single whitespace character, so runs of spaces split into empty pieces that
	 * mapGrantedAuthorities filters out.
	 */
	private static final Pattern SCOPES_WHITESPACE = Pattern.compile("\\s");

	private final IntrospectionService<R> introspectionService;
	private final IntrospectedTokenProcessor<R> introspectedTokenProcessor;
	private final GrantedAuthoritiesMapper grantedAuthoritiesMapper;
	private final BaseAuthenticationFactory<R> authenticationFactory;

	/**
	 * Creates a {@code TokenIntrospectionAuthenticationProvider} with the given parameters
	 * @param introspectionService the client used to introspect and verify the token.
	 * @param authenticationFactory the {@link Authentication} factory, according to what it is authenticating.
	 */
	public TokenIntrospectionAuthenticationProvider(final IntrospectionService<R> introspectionService, final BaseAuthenticationFactory<R> authenticationFactory) {
		// Identity processor: the introspected token is used unchanged.
		this(introspectionService, introspectedResult -> introspectedResult, authenticationFactory);
	}

	/**
	 * Creates a {@code TokenIntrospectionAuthenticationProvider} with the given parameters
	 * @param introspectionService the client used to introspect and verify the token.
	 * @param introspectedTokenProcessor the processor to use to process the introspected token.
	 * @param authenticationFactory the {@link Authentication} factory, according to what it is authenticating.
	 */
	public TokenIntrospectionAuthenticationProvider(final IntrospectionService<R> introspectionService,
													final IntrospectedTokenProcessor<R> introspectedTokenProcessor,
													final BaseAuthenticationFactory<R> authenticationFactory) {
		// Identity mapper: the scope-derived authorities are granted as they are.
		this(introspectionService, introspectedTokenProcessor, t -> t, authenticationFactory);
	}

	/**
	 * Creates a {@code TokenIntrospectionAuthenticationProvider} with the given parameters
	 * @param introspectionService the client used to introspect and verify the token.
	 * @param introspectedTokenProcessor the processor to use to process the introspected token.
	 * @param grantedAuthoritiesMapper the mapper of {@link SimpleGrantedAuthority}.
	 * @param authenticationFactory the {@link Authentication} factory, according to what it is authenticating.
	 */
	public TokenIntrospectionAuthenticationProvider(final IntrospectionService<R> introspectionService,
													final IntrospectedTokenProcessor<R> introspectedTokenProcessor,
													final GrantedAuthoritiesMapper grantedAuthoritiesMapper,
													final BaseAuthenticationFactory<R> authenticationFactory) {
		// All collaborators are required; a null argument fails construction with a
		// NullPointerException.
		this.introspectionService = Objects.requireNonNull(introspectionService);
		this.introspectedTokenProcessor = Objects.requireNonNull(introspectedTokenProcessor);
		this.grantedAuthoritiesMapper = Objects.requireNonNull(grantedAuthoritiesMapper);
		this.authenticationFactory = Objects.requireNonNull(authenticationFactory);
	}

	@Override
	public Authentication authenticate(final Authentication authentication) throws AuthenticationException {
		// For a BearerTokenAuthenticationToken the credentials are the raw token string.
		final String token = authentication.getCredentials().toString();

		if (!introspectionService.supportsToken(token)){
      LOGGER.debug("Token is not supported by the introspectionService [{}]", introspectionService);
			// Returning null tells Spring's ProviderManager that this provider cannot decide, so
			// the next configured provider is tried.
			return null;
		}

		final R introspectedResult = introspect(token);

		// The processor may replace the token or throw an AuthenticationException, such as an
		// account status error, which ends authentication before the log context is updated.
		final R processedToken = introspectedTokenProcessor.process(introspectedResult);
		// Runs after processing so the log context receives the processed token, which as an
		// IntrospectedToken is itself a LoggablePrincipal.
		LogContext.updatePrincipal(processedToken);

		// The bearer token and the authorities come from the token as introspected, while the
		// factory receives the processed one.
		final BearerToken bearerToken = getBearerToken(introspectedResult, token);
		final List<SimpleGrantedAuthority> authorities = mapGrantedAuthorities(introspectedResult);
		final Collection<? extends GrantedAuthority> grantedAuthorities = grantedAuthoritiesMapper.mapAuthorities(authorities);
		final Authentication authenticated = authenticationFactory.construct(processedToken, bearerToken, grantedAuthorities);
		LOGGER.debug("Authenticated principal: {}", authenticated);
		return authenticated;
	}

	@NotNull
	private R introspect(final String token) {
		final R introspectedResult = introspectionService.introspect(token);

		// An inactive result is rejected with a BadCredentialsException whose message names the
		// token's subject.
		if (!introspectedResult.isActive()) {
			throw new BadCredentialsException(String.format("The token for sub [%s] is not active", introspectedResult.getSub()));
		}
		return introspectedResult;
	}

	private static <R extends IntrospectedToken> List<SimpleGrantedAuthority>  mapGrantedAuthorities(final R introspectedResult) {
		// For example, scope "read  write" with two spaces splits into "read", "", "write"; the
		// blank piece is dropped, leaving two authorities.
		final String[] scopes = SCOPES_WHITESPACE.split(introspectedResult.getScope());
		return Arrays.stream(scopes)
				.filter(StringUtils::isNotBlank)
				.map(SimpleGrantedAuthority::new)
				.toList();
	}

	private static <R extends IntrospectedToken> BearerToken getBearerToken(final R introspectedResult, final String token) {
		final long exp = introspectedResult.getExp();
		// exp is read as seconds since the epoch, the same reading IntrospectedToken.expiresOn
		// uses.
		final Instant expiresOn = Instant.ofEpochSecond(exp);
		return new DefaultBearerToken(token, expiresOn);
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public boolean supports(final Class<?> authentication) {
		// Accepts BearerTokenAuthenticationToken and its subclasses only.
		return BearerTokenAuthenticationToken.class.isAssignableFrom(authentication);
	}
}
