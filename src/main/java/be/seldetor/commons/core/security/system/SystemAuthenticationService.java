/*
 * Contract for running code under an account or client identity and for decorating executors with
 * client credentials. The default overloads supply a 3-minute minimum token lifetime and adapt a
 * Runnable to a Supplier that returns null, so each implementation needs only two execution
 * methods. Both decorating methods share one name and differ only by executor type.
 */
package be.seldetor.commons.core.security.system;

import be.seldetor.commons.core.domain.identifier.AccountId;

import java.time.Duration;
import java.util.Collection;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.ScheduledExecutorService;
import java.util.function.Supplier;

import org.springframework.security.core.GrantedAuthority;

public interface SystemAuthenticationService {

  <T> T executeAs(
      final AccountId accountId,
      final Duration minimalTokenExpiration,
      final Supplier<T> runnable);

  /**
   * Passes a minimum of 3 minutes, which lies inside the 0–2 hour range implementations may
   * enforce.
   */
  default <T> T executeAs(final AccountId accountId, final Supplier<T> runnable) {
    return executeAs(accountId, Duration.ofMinutes(3), runnable);
  }

  default void executeAs(
      final AccountId accountId, final Duration minimalTokenExpiration, final Runnable runnable) {
    executeAs(
        accountId,
        minimalTokenExpiration,
        () -> {
          // Runs the Runnable and returns null, so one Supplier-based method serves void callers.
          runnable.run();
          return null;
        });
  }

  default void executeAs(final AccountId accountId, final Runnable runnable) {
    executeAs(accountId, Duration.ofMinutes(3), runnable);
  }

  <T> T executeAsClient(Duration minimalTokenExpiration, final Supplier<T> runnable);

  default <T> T executeAsClient(final Supplier<T> runnable) {
    return executeAsClient(Duration.ofMinutes(3), runnable);
  }

  default void executeAsClient(final Duration minimalTokenExpiration, final Runnable runnable) {
    executeAsClient(
        minimalTokenExpiration,
        () -> {
          runnable.run();
          return null;
        });
  }

  default void executeAsClient(final Runnable runnable) {
    executeAsClient(Duration.ofMinutes(3), runnable);
  }

  /**
   * Overload selection uses the argument's static type: a value typed as ScheduledExecutorService
   * reaches the scheduled variant, while one typed as plain ExecutorService reaches this one.
   */
  ExecutorService decorateScheduledExecutorService(
      ExecutorService executorService, Collection<GrantedAuthority> locallyGrantedAuthorities);

  ScheduledExecutorService decorateScheduledExecutorService(
      ScheduledExecutorService scheduledExecutorService,
      Collection<GrantedAuthority> locallyGrantedAuthorities);
}
