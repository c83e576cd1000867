/*
 * Retries Chromium engine startup by calling the factory up to MAX_ATTEMPTS times and returning
 * the first engine that starts. beforeRetry runs before every attempt after the first. The longer
 * constructors let tests or callers swap the factory and the pre-retry action, which default to
 * Engine::newInstance and a no-op.
 */
package be.seldetor.emr.client.jxbrowser.pools;

import com.teamdev.jxbrowser.engine.Engine;
import com.teamdev.jxbrowser.engine.EngineOptions;

import java.util.concurrent.TimeUnit;
import java.util.function.Function;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * Starts a JxBrowser {@link Engine}, retrying up to {@link #MAX_ATTEMPTS} times when a start
 * attempt fails. Each failed attempt is logged as a single WARN line; after the last failure the
 * last exception is logged at ERROR and rethrown.
 */
final class EngineStarter {

  static final int MAX_ATTEMPTS = 3;

  private static final Logger LOG = LogManager.getLogger(EngineStarter.class);

  private static final Runnable NOTHING = () -> {};

  private final String engineName;
  private final Function<EngineOptions, Engine> engineFactory;
  private final Runnable beforeRetry;

  EngineStarter(String engineName) {
    this(engineName, NOTHING);
  }

  EngineStarter(String engineName, Runnable beforeRetry) {
    this(engineName, Engine::newInstance, beforeRetry);
  }

  EngineStarter(
      String engineName, Function<EngineOptions, Engine> engineFactory, Runnable beforeRetry) {
    this.engineName = engineName;
    this.engineFactory = engineFactory;
    this.beforeRetry = beforeRetry;
  }

  Engine start(EngineOptions options) {
    // Always set before the throw below, since at least one attempt runs while MAX_ATTEMPTS is at
    // least 1.
    RuntimeException lastFailure = null;
    for (int attempt = 1; attempt <= MAX_ATTEMPTS; attempt++) {
      // With three failures, attempt 1 runs directly, beforeRetry runs before attempts 2 and 3,
      // and the third exception is then thrown.
      if (attempt > 1) {
        beforeRetry.run();
      }
      long start = System.nanoTime();
      // Only RuntimeException is retried; an Error propagates from the first attempt with no
      // retry.
      try {
        Engine engine = engineFactory.apply(options);
        LOG.info(
            "Chromium start of the {} engine, attempt {}/{}: succeeded in {} ms",
            engineName,
            attempt,
            MAX_ATTEMPTS,
            elapsedMs(start));
        return engine;
      } catch (RuntimeException e) {
        LOG.warn(
            "Chromium start of the {} engine, attempt {}/{}: failed after {} ms: {}",
            engineName,
            attempt,
            MAX_ATTEMPTS,
            elapsedMs(start),
            e.getMessage());
        // Only the message is logged per attempt; the exception itself is logged once at the end.
        lastFailure = e;
      }
    }
    LOG.error(
        "Chromium of the {} engine could not be started in {} attempts", engineName, MAX_ATTEMPTS,
        lastFailure);
    throw lastFailure;
  }

  private static long elapsedMs(long startNanos) {
    // nanoTime is monotonic, so wall-clock changes cannot skew timings; 2,500,000 ns is logged as
    // 2 ms because conversion truncates.
    return TimeUnit.NANOSECONDS.toMillis(System.nanoTime() - startNanos);
  }
}
