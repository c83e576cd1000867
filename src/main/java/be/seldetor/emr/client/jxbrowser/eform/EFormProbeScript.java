/*
 * Supplies the probe JavaScript as text with three placeholders filled in, and turns the string
 * result of running it back into a Jackson tree. The script source is read from the classpath once
 * and cached in a static field, and script guards that lazy load by synchronizing on the class.
 * Callers use the two together: run the output of script in a frame, then pass its result to
 * parse.
 */
package be.seldetor.emr.client.jxbrowser.eform;

import be.seldetor.emr.client.jxbrowser.diagnostics.EFormDomInspector;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;

import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.Locale;
import java.util.Optional;

/**
 * Loads and instantiates the shared {@code eform-dom-probe.js} script.
 *
 * <p>It is a static utility over a classpath resource and a Jackson parser — no JavaFX or browser
 * types appear here.
 */
public final class EFormProbeScript {

  /** Classpath name of the shared probe script, resolved relative to {@link EFormDomInspector}. */
  private static final String PROBE_RESOURCE = "eform-dom-probe.js";

  /** Placeholder replaced with the write-probe flag when the script is instantiated. */
  private static final String WRITE_PROBE_PLACEHOLDER = "__WRITE_PROBE__";

  /** Placeholder replaced with the lowercased mode name. */
  private static final String MODE_PLACEHOLDER = "__MODE__";

  /** Placeholder replaced with the fill payload. */
  private static final String FILL_PAYLOAD_PLACEHOLDER = "__FILL_PAYLOAD__";

  /** Substituted for a null or blank fill payload. */
  private static final String EMPTY_FILL_PAYLOAD = "[]";

  /** How the probe script is used. */
  public enum Mode {
    INSPECT,
    DISCOVER,
    FILL
  }

  /**
   * ObjectMapper can be shared for reading once configured, so parse calls readTree without a
   * lock.
   */
  private static final ObjectMapper MAPPER = new ObjectMapper();

  /** Cached, un-instantiated script source, loaded once on first use. */
  private static String template;

  private EFormProbeScript() {
  }

  /**
   * Produce runnable probe JavaScript for {@code mode}.
   *
   * @param mode which phase of the probe to run
   * @param writeEnabled the value substituted for the write-probe flag
   * @param fillPayloadJson a JSON array of fill instructions, spliced into the script as a
   *     JavaScript literal; a null/blank payload becomes an empty array
   */
  public static synchronized String script(Mode mode, boolean writeEnabled, String fillPayloadJson)
      throws IOException {
    // If loading throws, template stays null and the next call tries again.
    if (template == null) {
      template = loadTemplate();
    }
    // A null or blank payload becomes an empty array literal, so the spliced JavaScript still
    // holds an array.
    String payload = (fillPayloadJson == null || fillPayloadJson.isBlank())
        ? EMPTY_FILL_PAYLOAD : fillPayloadJson;
    // Each placeholder is replaced at every occurrence. For example, FILL with writeEnabled false
    // puts "fill" and "false" into the script.
    return template
        .replace(WRITE_PROBE_PLACEHOLDER, Boolean.toString(writeEnabled))
        .replace(MODE_PLACEHOLDER, mode.name().toLowerCase(Locale.ROOT))
        .replace(FILL_PAYLOAD_PLACEHOLDER, payload);
  }

  /**
   * Parse whatever {@code executeJavaScript} returned into a JSON tree.
   *
   * <p>Any failure — a null result, a non-string or blank value, or malformed JSON — collapses to
   * {@link Optional#empty()} rather than throwing.
   */
  public static Optional<JsonNode> parse(Object jsResult) {
    // Only a non-blank String is parsed. A number, a boolean or any other object returned by the
    // script gives empty.
    if (!(jsResult instanceof String json) || json.isBlank()) {
      return Optional.empty();
    }
    try {
      return Optional.of(MAPPER.readTree(json));
    } catch (IOException e) {
      return Optional.empty();
    }
  }

  private static String loadTemplate() throws IOException {
    // The name has no leading slash, so Class.getResourceAsStream resolves it inside
    // EFormDomInspector's package.
    try (InputStream in = EFormDomInspector.class.getResourceAsStream(PROBE_RESOURCE)) {
      if (in == null) {
        throw new IOException("probe script " + PROBE_RESOURCE + " not found on the classpath");
      }
      // The whole resource is read into memory and decoded as UTF-8.
      return new String(in.readAllBytes(), StandardCharsets.UTF_8);
    }
  }
}
