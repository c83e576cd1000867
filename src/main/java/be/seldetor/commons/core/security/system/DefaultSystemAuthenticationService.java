/*
 * Runs caller code under a system identity by fetching a client-credentials token from a token
 * endpoint and authenticating it through the injected AuthenticationProvider. It then installs the
 * result as the thread's SecurityContext, log principal and locale, and restores all three
 * afterwards. Tokens are cached per key, either an account id or a fixed client key. Each entry
 * lives for the token's expiresIn minus 30 seconds, and a cached token whose remaining validity is
 * below the caller's minimum is evicted and fetched again. Executor decoration instead shares one
 * immutable context whose credentials are fetched lazily. Callers of executeAs and executeAsClient
 * must have a correlation id set first.
 */
package be.seldetor.commons.core.security.system;

import be.seldetor.commons.core.concurrent.ExecutorDecorator;
import be.seldetor.commons.core.context.Application;
import be.seldetor.commons.core.context.DefaultPrincipal;
import be.seldetor.commons.core.context.Principal;
import be.seldetor.commons.core.domain.identifier.AccountId;
import be.seldetor.commons.core.domain.identifier.ClientId;
import be.seldetor.commons.core.domain.identifier.Identifier;
import be.seldetor.commons.core.exception.BaseRuntimeException;
import be.seldetor.commons.core.exception.ExceptionBuilder;
import be.seldetor.commons.core.logging.LogContext;
import be.seldetor.commons.core.logging.LogContextApplicationCallableDecorator;
import be.seldetor.commons.core.logging.LogContextCorrelationIdCallableDecorator;
import be.seldetor.commons.core.security.idp.IntrospectedProfile;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.github.benmanes.caffeine.cache.Cache;
import com.github.benmanes.caffeine.cache.Caffeine;
import com.github.benmanes.caffeine.cache.Expiry;

import java.time.Duration;
import java.util.Collection;
import java.util.Locale;
import java.util.Optional;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.ScheduledExecutorService;
import java.util.function.Function;
import java.util.function.Supplier;

import org.apache.commons.lang3.StringUtils;
import org.apache.commons.lang3.Validate;
import org.apache.commons.lang3.builder.ToStringBuilder;
import org.jspecify.annotations.NonNull;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.context.i18n.LocaleContextHolder;
import org.springframework.http.MediaType;
import org.springframework.security.authentication.AuthenticationProvider;
import org.springframework.security.authentication.UsernamePasswordAuthenticationToken;
import org.springframework.security.concurrent.DelegatingSecurityContextExecutorService;
import org.springframework.security.concurrent.DelegatingSecurityContextScheduledExecutorService;
import org.springframework.security.core.Authentication;
import org.springframework.security.core.GrantedAuthority;
import org.springframework.security.core.context.SecurityContext;
import org.springframework.security.core.context.SecurityContextHolder;
import org.springframework.web.reactive.function.BodyInserters;
import org.springframework.web.reactive.function.client.WebClient;

public class DefaultSystemAuthenticationService implements SystemAuthenticationService {
  private static final Logger LOGGER =
      LoggerFactory.getLogger(DefaultSystemAuthenticationService.class);

  private final Application currentApplication;
  private final WebClient webclient;
  private final AuthenticationProvider authenticationProvider;
  /**
   * Serves two purposes: it is parsed into the ClientId of the principal, and it is passed to the
   * client-token fetcher.
   */
  private final String clientId;

  /**
   * Keys are accountId.asString() for account tokens and "CLIENTTOKEN" for the client token. An
   * account id equal to that literal would share the entry.
   */
  private final Cache<String, AccessToken> accessTokenCache;

  public DefaultSystemAuthenticationService(
      final Application currentApplication,
      final WebClient webclient,
      final AuthenticationProvider authenticationProvider,
      final String clientId) {
    this.currentApplication = Validate.notNull(currentApplication);
    this.webclient = Validate.notNull(webclient);
    this.authenticationProvider = Validate.notNull(authenticationProvider);
    this.clientId = clientId;

    // No size bound is set; entries leave the cache only through the per-entry expiry below or
    // explicit invalidation.
    this.accessTokenCache = Caffeine.newBuilder().expireAfter(new AccessTokenExpiry()).build();
  }

  @Override
  public <T> T executeAs(
      final AccountId accountId,
      final Duration minimalTokenExpiration,
      final Supplier<T> runnable) {
    // Both checks run before any token is fetched or any context is touched, so a rejected call
    // leaves thread state unchanged.
    validateHasCorrelationIdSet();
    validateMinimalTokenExpiration(minimalTokenExpiration);
    return executeWithToken(runnable, () -> getAccountAccessToken(accountId, minimalTokenExpiration));
  }

  @Override
  public <T> T executeAsClient(final Duration minimalTokenExpiration, final Supplier<T> runnable) {
    validateHasCorrelationIdSet();
    validateMinimalTokenExpiration(minimalTokenExpiration);
    return executeWithToken(runnable, () -> getClientAccessToken(minimalTokenExpiration));
  }

  private void validateMinimalTokenExpiration(final Duration minimalTokenExpiration) {
    // The accepted range is 0 to 2 hours inclusive. For example, exactly 2h passes because 2h
    // minus 2h is zero and not negative, while 121 minutes fails.
    Validate.isTrue(
        !minimalTokenExpiration.isNegative(), "The minimalTokenExpiration cannot be negative");
    Validate.isTrue(
        !Duration.ofHours(2).minus(minimalTokenExpiration).isNegative(),
        "The minimalTokenExpiration cannot be more than 2 hours");
  }

  private void validateHasCorrelationIdSet() {
    final String existingCorrelationId = LogContext.getCorrelationId();
    // A null, empty or whitespace-only correlation id is rejected with SERVICE_ERROR.
    if (StringUtils.isBlank(existingCorrelationId)) {
      throw ExceptionBuilder.create(
              SystemAuthenticationException::new, BaseRuntimeException.BaseErrorCode.SERVICE_ERROR)
          .technicalMessage(
              "The correlation id should already be set by the caller when invoking this operation.")
          .build();
    }
  }

  /**
   * The context and the locale are captured before the try, so the finally block can put them back
   * whether the token fetch, authentication, locale lookup or runnable throws.
   */
  private <T> T executeWithToken(final Supplier<T> runnable, final Supplier<AccessToken> tokenSupplier) {
    final SecurityContext existingContext = SecurityContextHolder.getContext();
    final Locale existingLocale = LocaleContextHolder.getLocale();

    try {
      // Fetch token
      // Authenticate token
      // Create & set new SecurityContext
      // Update LogContext
      // Update Locale

      final AccessToken accessToken = tokenSupplier.get();
      // The principal is always the client principal, even for account tokens; the account is
      // identified only by the token passed as credentials.
      final Principal principal = getClientPrincipal();
      // The raw access-token string is passed as credentials, and the provider's returned
      // Authentication is what gets installed.
      final Authentication authentication =
          authenticationProvider.authenticate(
              new UsernamePasswordAuthenticationToken(principal, accessToken.accessToken()));

      // A fresh context is created instead of mutating the existing one, so the captured
      // existingContext object stays untouched for the restore.
      final SecurityContext newContext = SecurityContextHolder.createEmptyContext();
      newContext.setAuthentication(authentication);
      SecurityContextHolder.setContext(newContext);
      LogContext.updatePrincipal(authentication);
      updateLocaleFromAuthentication(authentication);

      return runnable.get();
    } finally {
      // Clear existing SecurityContext
      // Restore existing SecurityContext
      // Restore LogContext
      // Restore Locale
      SecurityContextHolder.clearContext();
      // The exact context object captured at entry is reinstated, and the log principal is then
      // derived from it.
      SecurityContextHolder.setContext(existingContext);
      LogContext.updatePrincipal(existingContext.getAuthentication());
      LocaleContextHolder.setLocale(existingLocale);
    }
  }

  private void updateLocaleFromAuthentication(final Authentication authentication) {
    // An account without a value leaves the locale as it was. Any principal type other than
    // IntrospectedProfile throws, and the finally block in executeWithToken still restores state.
    if (authentication.getPrincipal() instanceof IntrospectedProfile profile) {
      profile.getAccount().ifPresent(account -> LocaleContextHolder.setLocale(account.getLocale()));
    } else {
      throw ExceptionBuilder.create(
              SystemAuthenticationException::new, BaseRuntimeException.BaseErrorCode.SERVICE_ERROR)
          .technicalMessage(
              "SystemAuthenticationService encountered unexpected authentication: {}",
              authentication)
          .build();
    }
  }

  private AccessToken getAccountAccessToken(
      final AccountId accountId, final Duration minimalTokenExpiration) {
    return getTokenWithMinimalExpiry(
        accountId.asString(),
        minimalTokenExpiration,
        accountKeyId -> {
          // Client-credentials grant plus an accountId form field; the key passed by the cache is
          // the same string used as the cache key.
          final BodyInserters.FormInserter<String> body =
              BodyInserters.fromFormData("grant_type", "client_credentials")
                  .with("accountId", accountKeyId);
          return fetchNewAccessToken(body);
        });
  }

  private AccessToken getClientAccessToken(final Duration minimalTokenExpiration) {
    // The lambda parameter named clientId shadows the field and receives the cache key
    // "CLIENTTOKEN", so the log lines print that key.
    return getTokenWithMinimalExpiry(
        "CLIENTTOKEN",
        minimalTokenExpiration,
        clientId -> {
          LOGGER.info("Fetching new client token for [{}]", clientId);
          final AccessToken token =
              fetchNewAccessToken(BodyInserters.fromFormData("grant_type", "client_credentials"));
          // Logging the token is possible because AccessToken.toString masks the token value.
          LOGGER.info("Fetched token [{}] for [{}]", token, clientId);
          return token;
        });
  }

  private AccessToken getTokenWithMinimalExpiry(
      final String key,
      final Duration minimalTokenExpiration,
      final Function<String, AccessToken> tokenFetcher) {
    // Checks the validity the token has left now: the entry's remaining cache lifetime plus the
    // 30-second margin. Example: 270 s left gives 300 s, kept with a 3-minute minimum but evicted
    // with a 10-minute minimum.
    final Boolean cachedTokenViolatesMinimalTokenExpiration =
        accessTokenCache.policy().expireVariably()
            .flatMap(expiration -> expiration.getExpiresAfter(key))
            .map(cachedLifetime -> cachedLifetime.plusSeconds(30))
            .map(cachedTokenExpiration -> cachedTokenExpiration.compareTo(minimalTokenExpiration) < 0)
            .orElse(false);

    // An absent entry maps to false, so nothing is invalidated and the get below fetches the
    // token.
    if (cachedTokenViolatesMinimalTokenExpiration) {
      accessTokenCache.invalidate(key);
    }

    // Caffeine runs the fetcher only when the key is absent. If the fetcher throws, the exception
    // reaches the caller and nothing is cached.
    return accessTokenCache.get(key, tokenFetcher);
  }

  private AccessToken fetchNewAccessToken(final BodyInserters.FormInserter<?> bodyInserter) {
    // POSTs form data to /oauth/token, resolved against the WebClient's base URL. It blocks the
    // calling thread for at most 5 seconds.
    return webclient
        .post()
        .uri("/oauth/token")
        .headers(httpHeaders -> httpHeaders.setContentType(MediaType.APPLICATION_FORM_URLENCODED))
        .body(bodyInserter)
        .retrieve()
        .bodyToMono(AccessToken.class)
        .block(Duration.ofSeconds(5));
  }

  private Principal getClientPrincipal() {
    // orElseThrow throws NoSuchElementException when clientId cannot be parsed as a ClientId, and
    // this happens on every call.
    return new DefaultPrincipal(
        Identifier.Type.CLIENT_ID
            .<ClientId>of(clientId)
            .orElseThrow(),
        clientId,
        "client_credentials");
  }

  private SecurityContext getClientSecurityContext(
      final Collection<GrantedAuthority> authorities) {
    final Principal principal = getClientPrincipal();
    // Runs each time credentials are read. It reuses the cached client token if its remaining
    // validity is at least 3 minutes, but still re-authenticates it every time, and returns the authenticated
    // credentials rather than the raw token.
    final Supplier<Object> credentialSupplier =
        () -> {
          final AccessToken accessToken = getClientAccessToken(Duration.ofMinutes(3));
          final Authentication introspectedAuthentication =
              authenticationProvider.authenticate(
                  new UsernamePasswordAuthenticationToken(
                      principal, accessToken.accessToken()));

          LOGGER.info(
              "Introspected client token for principal [{}]: [{}]",
              principal,
              introspectedAuthentication);

          return introspectedAuthentication.getCredentials();
        };

    final SecurityContext context = SecurityContextHolder.createEmptyContext();
    context.setAuthentication(
        new OnDemandCredentialAuthentication(principal, credentialSupplier, authorities));

    // Wrapped because this one context is handed to every task of a decorated executor, so no task
    // may replace its authentication.
    return new ImmutableSecurityContext(context);
  }

  @Override
  public ExecutorService decorateScheduledExecutorService(
      final ExecutorService executorService,
      final Collection<GrantedAuthority> locallyGrantedAuthorities) {
    // Each call builds its own context, so executors decorated separately do not share a context
    // object.
    final SecurityContext context = getClientSecurityContext(locallyGrantedAuthorities);

    LOGGER.info("Decorating executorService [{}] with security context [{}]", executorService, context);

    // Tasks first get the shared client security context, then the LogContext decorators for the
    // current application and the correlation id.
    return ExecutorDecorator.decorateExecutorService(
        new DelegatingSecurityContextExecutorService(executorService, context),
        new LogContextApplicationCallableDecorator(currentApplication),
        new LogContextCorrelationIdCallableDecorator());
  }

  @Override
  public ScheduledExecutorService decorateScheduledExecutorService(
      final ScheduledExecutorService scheduledExecutorService,
      final Collection<GrantedAuthority> locallyGrantedAuthorities) {
    final SecurityContext context = getClientSecurityContext(locallyGrantedAuthorities);

    LOGGER.info(
        "Decorating executorService (scheduled) [{}] with security context [{}]",
        scheduledExecutorService,
        context);

    return ExecutorDecorator.decorateScheduledExecutorService(
        new DelegatingSecurityContextScheduledExecutorService(scheduledExecutorService, context),
        new LogContextApplicationCallableDecorator(currentApplication),
        new LogContextCorrelationIdCallableDecorator());
  }

  private record AccessToken(String accessToken, String tokenType, String sub, long expiresIn) {
    @JsonCreator
    private AccessToken {}

    @Override
    public String toString() {
      // The token value is replaced by a fixed placeholder, so logging the record never prints the
      // secret.
      return new ToStringBuilder(this)
          .append("accessToken", "[PROTECTED]")
          .append("tokenType", tokenType)
          .append("sub", sub)
          .append("expiresIn", expiresIn)
          .toString();
    }
  }

  // We apply an expiry with some margin
  private static final class AccessTokenExpiry implements Expiry<String, AccessToken> {
    /**
     * Example: expiresIn 300 s gives a cache lifetime of 270 s, expressed in nanoseconds as
     * Caffeine expects.
     */
    @Override
    public long expireAfterCreate(
        @NonNull final String accountId, final AccessToken accessToken, final long currentTime) {
      return Duration.ofSeconds(accessToken.expiresIn()).minus(Duration.ofSeconds(30)).toNanos();
    }

    @Override
    public long expireAfterUpdate(
        @NonNull final String accountId,
        final AccessToken accessToken,
        final long currentTime,
        final long currentDuration) {
      // A replaced entry restarts its lifetime from the new token's expiresIn, with the same
      // 30-second margin.
      return Duration.ofSeconds(accessToken.expiresIn()).minus(Duration.ofSeconds(30)).toNanos();
    }

    @Override
    public long expireAfterRead(
        @NonNull final String accountId,
        @NonNull final AccessToken accessToken,
        final long currentTime,
        final long currentDuration) {
      // Reads keep the remaining lifetime, so frequent use never extends a token's stay in the
      // cache.
      return currentDuration;
    }
  }

  private record ImmutableSecurityContext(SecurityContext delegate) implements SecurityContext {
    private ImmutableSecurityContext(final SecurityContext delegate) {
      // Rejects a null delegate at construction, so getAuthentication never dereferences null.
      this.delegate = Validate.notNull(delegate);
    }

    @Override
    public Authentication getAuthentication() {
      return delegate.getAuthentication();
    }

    @Override
    public void setAuthentication(final Authentication authentication) {
      // Every write fails, so no task can alter the context shared across threads.
      throw new UnsupportedOperationException(
          "The delegate security context ["
              + delegate
              + "] is immutable. It is being shared between all threads in the decorated executor service and should never be modified!");
    }
  }
}
