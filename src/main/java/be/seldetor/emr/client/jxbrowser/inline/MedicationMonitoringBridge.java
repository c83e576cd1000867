/*
 * Exposed to page JavaScript as window.java. It gives the page a language code and the current
 * monitoring state as JSON, a way to ask for navigation, and a way to write to the client log.
 * Every input from the page goes through the static checks at the bottom before it reaches the log
 * or the navigator. The suppliers are called on each request, so the page always sees current
 * values.
 */
package be.seldetor.emr.client.jxbrowser.inline;

import com.teamdev.jxbrowser.js.JsAccessible;

import java.net.URI;
import java.util.Locale;
import java.util.function.Consumer;
import java.util.function.Supplier;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * Constrained Java/JS bridge for the medication-monitoring page.
 */
@JsAccessible
public class MedicationMonitoringBridge {

  private static final Logger LOG = LogManager.getLogger(MedicationMonitoringBridge.class);

  /** Caps the length of a single log line forwarded from JavaScript. */
  private static final int MAX_LOG_LENGTH = 500;

  private final Supplier<String> languageSupplier;
  private final Supplier<MedicationMonitoringState> stateSupplier;
  private final Consumer<String> navigator;
  private final boolean allowLocalHttp;

  public MedicationMonitoringBridge(Supplier<String> languageSupplier,
      Supplier<MedicationMonitoringState> stateSupplier, Consumer<String> navigator, boolean allowLocalHttp) {
    this.languageSupplier = languageSupplier;
    this.stateSupplier = stateSupplier;
    this.navigator = navigator;
    this.allowLocalHttp = allowLocalHttp;
  }

  @JsAccessible
  public String getMonitoringContext() {
    LOG.debug("[Inline-JS] page requested the monitoring context");
    // The JSON is built by concatenation, which works here because sanitizeLanguage only returns
    // two or three ASCII letters.
    return "{\"language\":\"" + sanitizeLanguage(languageSupplier.get()) + "\"}";
  }

  @JsAccessible
  public String getMonitoringState() {
    MedicationMonitoringState state = stateSupplier.get();
    LOG.debug("[Inline-JS] page requested the monitoring state: {}", state == null ? "loading" : state.status());
    // A null supplier result is answered with the loading state.
    return (state == null ? MedicationMonitoringState.loading() : state).toJson();
  }

  @JsAccessible
  public void onNavigate(String url) {
    if (isAllowedNavigationUrl(url, allowLocalHttp)) {
      navigator.accept(url);
    } else {
      // The blocked URL itself is not written to the log.
      LOG.warn("[Inline-JS] Blocked navigation to a disallowed URL");
    }
  }

  /**
   * Forward a diagnostic message from the in-page app to the client log.
   */
  @JsAccessible
  public void log(String level, String message) {
    String safe = sanitizeLogMessage(message);
    // The level is matched case-insensitively. A null level, "debug", or any other value logs at
    // info.
    switch (level == null ? "info" : level.toLowerCase(Locale.ROOT)) {
      case "error" -> LOG.error("[Inline-JS] {}", safe);
      case "warn" -> LOG.warn("[Inline-JS] {}", safe);
      default -> LOG.info("[Inline-JS] {}", safe);
    }
  }

  /** Page text is untrusted, so it must not be able to fake extra log lines or bloat one. */
  static String sanitizeLogMessage(String message) {
    if (message == null) {
      return "";
    }
    // Example: "a\r\n\r\nb" becomes "a b", and a 600-char line becomes its first 500 chars plus
    // "...", 503 in all.
    String single = message.replaceAll("[\\r\\n]+", " ");
    return single.length() > MAX_LOG_LENGTH ? single.substring(0, MAX_LOG_LENGTH) + "..." : single;
  }

  static boolean isAllowedNavigationUrl(String url, boolean allowLocalHttp) {
    if (url == null || url.isBlank()) {
      return false;
    }
    try {
      URI uri = URI.create(url.trim());
      String host = uri.getHost();
      if (host == null || uri.getUserInfo() != null) {
        return false;
      }
      if ("https".equalsIgnoreCase(uri.getScheme())) {
        return true;
      }
      return allowLocalHttp && "http".equalsIgnoreCase(uri.getScheme()) && "localhost".equalsIgnoreCase(host);
    } catch (IllegalArgumentException e) {
      return false;
    }
  }

  static String sanitizeLanguage(String language) {
    // Examples: "FR" becomes "fr", while "en-GB", an empty string and null all become "nl".
    return language != null && language.matches("[A-Za-z]{2,3}") ? language.toLowerCase(Locale.ROOT) : "nl";
  }
}
