/*
 * Immutable settings for one reactive HTTP client: target URL, which headers to add, timeouts,
 * buffer and logging limits, connection-pool tuning, basic-auth credentials and proxy use.
 * WebClients fills it through the generated ImmutableWebClientConfiguration builder, then reads it
 * to build the client and its connection pool. The check method runs when an instance is built and
 * rejects credentials that do not fit the authentication mechanism.
 */
package be.seldetor.commons.core.webclient;

import be.seldetor.commons.core.exception.BaseRuntimeException;
import be.seldetor.commons.core.immutables.Domain;

import java.time.Duration;
import java.util.Optional;

import org.apache.commons.lang3.Validate;
import org.immutables.value.Value;

import reactor.netty.resources.ConnectionProvider;

@Domain
public interface WebClientConfiguration {

  Optional<String> getBaseUrl();

  String getServiceName();

  AuthenticationMechanism getAuthenticationMechanism();

  Optional<Class<? extends BaseRuntimeException>> getException();

  boolean addAcceptLanguageHeader();

  boolean addUserAgentHeader();

  boolean addCorrelationIdHeader();

  int getConnectionTimeout();

  int getReadTimeout();

  int getWriteTimeout();

  int getMaxInMemorySize();

  int getMaxLoggingSize();

  /**
   * Pool defaults apply when the builder leaves a value unset; WebClients sets these only for
   * non-blank annotation attributes.
   */
  @Value.Default
  default int getMaxConnections() {
    return 100;
  }

  @Value.Default
  default Duration getMaxIdleTime() {
    // The Reactor Netty pool constants are read as milliseconds and wrapped in a Duration.
    return Duration.ofMillis(ConnectionProvider.DEFAULT_POOL_MAX_IDLE_TIME);
  }

  @Value.Default
  default Duration getMaxLifeTime() {
    return Duration.ofMillis(ConnectionProvider.DEFAULT_POOL_MAX_LIFE_TIME);
  }

  @Value.Default
  default Duration getPendingAcquireTimeout() {
    return Duration.ofMillis(ConnectionProvider.DEFAULT_POOL_ACQUIRE_TIMEOUT);
  }

  @Value.Default
  default Duration getEvictInBackground() {
    // Zero leaves background eviction of idle connections turned off.
    return Duration.ZERO;
  }

  @Value.Default
  default boolean enableConnectionProviderMetrics() {
    return true;
  }

  Optional<String> getBasicAuthUsername();

  Optional<String> getBasicAuthPassword();

  @Value.Default
  default boolean getSupportsHttpProxy() {
    return true;
  }

  @Value.Check
  default void check() {
    // Credentials must be both present under BASIC_AUTH and both absent otherwise, so BASIC_AUTH
    // with only a username fails, as does a password with any other mechanism; Validate.isTrue
    // then throws IllegalArgumentException.
    final boolean validBasicAuthConfig = getAuthenticationMechanism() == AuthenticationMechanism.BASIC_AUTH
        ? getBasicAuthUsername().isPresent() && getBasicAuthPassword().isPresent()
        : getBasicAuthUsername().isEmpty() && getBasicAuthPassword().isEmpty();
    Validate.isTrue(
        validBasicAuthConfig,
        "A basic auth username/password can and must only be configured for AuthenticationMechanism.BASIC_AUTH.");
  }
}
