/*
 * Watches an embedded browser for finished frame loads and, after a settle pause, runs a probe
 * script in every frame and reports what it finds. attach registers a load listener with one
 * shared pending flag per browser, so a burst of loads collapses into one sweep. scheduleSweep
 * moves onto the JavaFX thread and waits SETTLE_DELAY before inspectAllFrames runs. Each frame's
 * script result arrives asynchronously in handleResult, which parses it with EFormProbeScript,
 * writes a pretty-printed JSON file and logs summary lines for the page, framework, forms and
 * fields. A process-wide counter numbers each sweep, so its files and log lines share one id.
 */
package be.seldetor.emr.client.jxbrowser.diagnostics;

import be.seldetor.emr.client.jxbrowser.eform.EFormProbeScript;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.teamdev.jxbrowser.browser.Browser;
import com.teamdev.jxbrowser.frame.Frame;
import com.teamdev.jxbrowser.navigation.event.FrameLoadFinished;
import com.teamdev.jxbrowser.view.javafx.BrowserView;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.List;
import java.util.Optional;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;

import javafx.animation.PauseTransition;
import javafx.application.Platform;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * Diagnostic that inspects the HTML inside the eForm editor after frame loads and logs what an
 * automation layer would need to fill the form programmatically: every field with its
 * id/name/type/visibility and CSS selector, the enclosing {@code <form>} elements, framework signals,
 * web components, the window functions the page registers, and the iframe and shadow root counts.
 * Every frame of the browser is probed separately.
 *
 * <p>By default the probe is <em>read-only</em>. Setting {@code -DinspectEFormsWriteProbe=true} also
 * turns on the write-capability probe, which temporarily modifies page values and reports per field
 * whether a scripted value stuck and whether the original value was restored.
 *
 * <p>Output goes to the log and to one JSON file per inspected frame in
 * {@code <tmp>/quaromex-eform-inspect/}. Switch it off with {@code -DinspectEForms=false}.
 */
public final class EFormDomInspector {

    private static final Logger LOG = LogManager.getLogger(EFormDomInspector.class);

    /**
     * The property names are looked up on every call rather than cached. The enabled switch is
     * read when attach runs, and the write-probe switch is read again each time a frame is probed.
     */
    private static final String ENABLED_PROPERTY = "inspectEForms";
    private static final String WRITE_PROBE_PROPERTY = "inspectEFormsWriteProbe";
    private static final String REPORT_DIRECTORY = "quaromex-eform-inspect";
    /**
     * The timestamp has second resolution. Two reports in the same second are still told apart by
     * the report id and frame index in the file name.
     */
    private static final DateTimeFormatter FILE_TIMESTAMP = DateTimeFormatter.ofPattern("yyyyMMdd-HHmmss");
    /**
     * This is the largest slice of an unparseable result per log line. For example, logRaw splits
     * a 13000-character string into the ranges 0-6000, 6000-12000 and 12000-13000.
     */
    private static final int LOG_CHUNK_SIZE = 6000;
    /**
     * At most this many options are printed per field; the rest are replaced by ", ...".
     */
    private static final int MAX_LOGGED_OPTIONS = 12;
    /**
     * This is the wait between the first finished load and the sweep, so content built after the
     * load event has a chance to appear before probing.
     */
    private static final javafx.util.Duration SETTLE_DELAY = javafx.util.Duration.millis(2500);

    /**
     * The counter is shared by every attached browser, so report numbers are unique per process,
     * not per browser.
     */
    private static final AtomicInteger REPORT_SEQUENCE = new AtomicInteger();
    private static final ObjectMapper MAPPER = new ObjectMapper();

    private EFormDomInspector() {
        // utility
    }

    /**
     * @return true unless {@code -DinspectEForms=false} switches the inspector off
     */
    public static boolean isEnabled() {
        // Any value other than "false" (compared ignoring case), including an absent property,
        // leaves the inspector on. For example, "FALSE" switches it off and "no" does not.
        return !"false".equalsIgnoreCase(System.getProperty(ENABLED_PROPERTY, "true"));
    }

    /**
     * @return true when {@code -DinspectEFormsWriteProbe=true} is passed; the write-capability probe
     *     (which temporarily mutates page state) is OFF by default
     */
    public static boolean isWriteProbeEnabled() {
        // Boolean.getBoolean is true only when the property text is "true", ignoring case. An
        // absent property or any other value keeps the write probe off.
        return Boolean.getBoolean(WRITE_PROBE_PROPERTY);
    }

    /**
     * Installs the inspector on an eForm browser: after a frame load finishes, an inspection sweep of
     * all frames is scheduled on the FX thread once the settle delay has passed. Loads that finish while
     * a sweep is pending are covered by that sweep.
     *
     * @param browserView the eForm browser view
     * @param label a short label used to tell inspected browsers apart in the log
     */
    public static void attach(final BrowserView browserView, final String label) {
        // Does nothing when the inspector is disabled or there is no browser, so callers can
        // attach without checking first.
        if (!isEnabled() || browserView == null || browserView.getBrowser() == null) {
            return;
        }
        final Browser browser = browserView.getBrowser();
        // One flag per attached browser, shared by the listener and the scheduled sweep. It stays
        // true from the first load until that sweep starts.
        final AtomicBoolean sweepPending = new AtomicBoolean();
        LOG.info("[eForm inspector] armed for '{}' - write probe {} - disable with -D{}=false",
                label,
                isWriteProbeEnabled() ? "ON (page values are temporarily modified)" : "off (-D" + WRITE_PROBE_PROPERTY + "=true)",
                ENABLED_PROPERTY);
        // The listener fires for every frame that finishes loading, subframes included, so one
        // page load can produce several events.
        browser.navigation().on(FrameLoadFinished.class, event -> {
            LOG.info("[eForm inspector] '{}' frame load finished (main={}) url={}", label, event.frame().isMain(), event.url());
            // Only the event that flips the flag from false to true schedules a sweep. Later
            // events before it clears are only logged, because the pending sweep will cover them.
            if (sweepPending.compareAndSet(false, true)) {
                scheduleSweep(browser, label, sweepPending);
            }
        });
    }

    private static void scheduleSweep(final Browser browser, final String label, final AtomicBoolean sweepPending) {
        // runLater moves the creation and start of the pause onto the JavaFX application thread,
        // where its onFinished handler also runs.
        Platform.runLater(() -> {
            final PauseTransition settle = new PauseTransition(SETTLE_DELAY);
            settle.setOnFinished(event -> {
                // The flag is cleared before inspecting, not after. A load that finishes during
                // the inspection therefore schedules a fresh sweep instead of being ignored.
                sweepPending.set(false);
                inspectAllFrames(browser, label);
            });
            settle.play();
        });
    }

    private static void inspectAllFrames(final Browser browser, final String label) {
        // The browser may have been closed during the settle delay.
        if (browser.isClosed()) {
            return;
        }
        // The id is taken before frames are enumerated, so a failed enumeration still uses up a
        // number and leaves a gap in the log.
        final int reportId = REPORT_SEQUENCE.incrementAndGet();
        try {
            final List<Frame> frames = browser.frames();
            LOG.info("[eForm inspector] === report #{} '{}' === browser url={} title='{}' frames={}",
                    reportId, label, browser.url(), browser.title(), frames.size());
            // The frame index is the position in browser.frames() at this moment. It appears in
            // the log prefix and in the file name.
            for (int i = 0; i < frames.size(); i++) {
                inspectFrame(frames.get(i), reportId, i);
            }
        } catch (RuntimeException e) {
            LOG.warn("[eForm inspector] report #{} could not enumerate frames: {}", reportId, e.toString());
        }
    }

    private static void inspectFrame(final Frame frame, final int reportId, final int frameIndex) {
        // The prefix reads like "#3 frame 1", or "#3 frame 0 (main)" for the main frame, and tags
        // every log line for this frame.
        final String prefix = "#" + reportId + " frame " + frameIndex + (frame.isMain() ? " (main)" : "");
        try {
            // executeJavaScript with a callback returns at once and the result is handled later,
            // so frame reports can be logged out of frame order. probeScript can throw IOException
            // while building the script, which the catch below also covers.
            frame.executeJavaScript(probeScript(),
                    result -> handleResult(prefix, reportId, frameIndex, result));
        } catch (RuntimeException | IOException e) {
            LOG.warn("[eForm inspector] {} could not be probed: {}", prefix, e.toString());
        }
    }

    private static void handleResult(final String prefix, final int reportId, final int frameIndex, final Object result) {
        // An empty Optional means the result could not be read as JSON. In that case the type of
        // what came back is logged instead of a report.
        final Optional<JsonNode> parsed = EFormProbeScript.parse(result);
        if (parsed.isEmpty()) {
            LOG.warn("[eForm inspector] {} probe returned no parseable JSON (got {})",
                    prefix, result == null ? "null" : result.getClass().getName());
            // Only a String result is dumped raw, in chunks of LOG_CHUNK_SIZE, so the text the
            // script actually produced can be seen.
            if (result instanceof String json) {
                logRaw(prefix, json);
            }
            return;
        }
        final JsonNode root = parsed.get();
        // The file is null when writing failed; the log report is still produced.
        final Path file = writeReportFile(reportId, frameIndex, root);
        logFrameReport(prefix, root, file);
    }

    private static void logFrameReport(final String prefix, final JsonNode root, final Path file) {
        // text() turns a missing or null property into an empty string, so a probe result that
        // lacks a property still logs a complete line.
        LOG.info("[eForm inspector] {} url={} origin={} title='{}' readyState={} topFrame={} name='{}'",
                prefix, text(root, "url"), text(root, "origin"), text(root, "title"), text(root, "readyState"),
                text(root, "isTopFrame"), text(root, "frameName"));

        final JsonNode framework = root.path("framework");
        // reactInstanceKeys and webComponents are passed as JsonNode objects and are logged as
        // their JSON text, not through text().
        LOG.info("[eForm inspector] {} framework: ngVersion={} angularJs={} ngGlobal={} react={} reactKeys={} next={} vue={} jquery={} knockout={}",
                prefix,
                text(framework, "ngVersion"),
                text(framework, "angularJs"),
                text(framework, "angularGlobal"),
                text(framework, "reactDevHook"),
                framework.path("reactInstanceKeys"),
                text(framework, "nextData"),
                text(framework, "vue"),
                text(framework, "jquery"),
                text(framework, "knockout"));
        LOG.info("[eForm inspector] {} webComponents: {}", prefix, framework.path("webComponents"));
        // The forms count is the length of the "forms" array (0 when absent). fieldCount is the
        // probe's own figure, not the length of the "fields" array.
        LOG.info("[eForm inspector] {} iframes={} shadowRoots={} forms={} fields={} truncated={}",
                prefix, text(root, "iframeCount"), text(root, "shadowRootCount"),
                root.path("forms").size(), text(root, "fieldCount"), text(root, "fieldsTruncated"));

        LOG.info("[eForm inspector] {} window functions (candidate hooks): {}", prefix, root.path("windowFunctions"));

        for (final JsonNode form : root.path("forms")) {
            LOG.info("[eForm inspector] {} form[{}] id='{}' name='{}' method={} action={} controls={}",
                    prefix, text(form, "index"), text(form, "id"), text(form, "name"),
                    text(form, "method"), text(form, "action"), text(form, "controlCount"));
        }

        logFields(prefix, root);

        if (file != null) {
            LOG.info("[eForm inspector] {} full JSON written to {}", prefix, file);
        }
    }

    private static void logFields(final String prefix, final JsonNode root) {
        // index is 1-based for the log. The two tallies count only fields whose writeProbe reports
        // attempted=true, and the summary line appears only if at least one write was attempted.
        int index = 0;
        int writable = 0;
        int writeAttempts = 0;
        for (final JsonNode field : root.path("fields")) {
            index++;
            // The three placeholders after handlers= take inlineHandlers, optionsSuffix and
            // writeSuffix in that order. Each suffix brings its own leading space or is empty.
            LOG.info("[eForm inspector] {} field {}: {}{} id='{}' name='{}' label='{}' value='{}' vis={} dis={} ro={} req={} shadow={} fwValueAccessor={} handlers={}{}{} selector={}",
                    prefix, index,
                    text(field, "tag"), typeSuffix(field),
                    text(field, "id"), text(field, "name"), text(field, "label"), text(field, "value"),
                    flag(field, "visible"), flag(field, "disabled"), flag(field, "readOnly"),
                    flag(field, "required"), flag(field, "inShadowRoot"), flag(field, "hasInstanceValueDescriptor"),
                    field.path("inlineHandlers"), optionsSuffix(field), writeSuffix(field),
                    text(field, "selector"));
            final JsonNode writeProbe = field.path("writeProbe");
            if (writeProbe.path("attempted").asBoolean(false)) {
                writeAttempts++;
                if (writeProbe.path("stuck").asBoolean(false)) {
                    writable++;
                }
            }
        }
        if (writeAttempts > 0) {
            LOG.info("[eForm inspector] {} write probe: {} of {} probed fields accepted a scripted value (native setter + input/change)",
                    prefix, writable, writeAttempts);
        }
    }

    private static String typeSuffix(final JsonNode field) {
        final String type = text(field, "type");
        // A tag "input" with type "checkbox" logs as "input[type=checkbox]"; a field without a
        // type logs the bare tag.
        return type.isEmpty() ? "" : "[type=" + type + "]";
    }

    private static String optionsSuffix(final JsonNode field) {
        final JsonNode options = field.path("options");
        // path() yields a missing node for an absent property and isEmpty() is true for an empty
        // array, so both cases omit the options part.
        if (options.isMissingNode() || options.isEmpty()) {
            return "";
        }
        final StringBuilder sb = new StringBuilder(" options(").append(text(field, "optionCount")).append(")=[");
        int shown = 0;
        for (final JsonNode option : options) {
            // shown is compared before it is incremented. The 13th option sees shown == 12 and
            // prints ", ..." instead, so at most MAX_LOGGED_OPTIONS entries appear, for example "
            // options(3)=[a:A(*), b:B, c:C]". The count in parentheses is the probe's optionCount,
            // which can exceed the entries shown.
            if (shown++ == MAX_LOGGED_OPTIONS) {
                sb.append(", ...");
                break;
            }
            if (shown > 1) {
                sb.append(", ");
            }
            sb.append(text(option, "value")).append(':').append(text(option, "text"));
            if (option.path("selected").asBoolean(false)) {
                sb.append("(*)");
            }
        }
        return sb.append(']').toString();
    }

    private static String writeSuffix(final JsonNode field) {
        final JsonNode writeProbe = field.path("writeProbe");
        // With no writeProbe object nothing is appended. Otherwise the suffix is "
        // write=SKIPPED(reason)", " write=STUCK(restored=...)" or " write=REVERTED(restored=...)".
        // An attempt without a true "stuck" counts as REVERTED.
        if (writeProbe.isMissingNode()) {
            return "";
        }
        if (!writeProbe.path("attempted").asBoolean(false)) {
            return " write=SKIPPED(" + text(writeProbe, "reason") + ")";
        }
        final String verdict = writeProbe.path("stuck").asBoolean(false) ? "STUCK" : "REVERTED";
        return " write=" + verdict + "(restored=" + text(writeProbe, "restored") + ")";
    }

    private static Path writeReportFile(final int reportId, final int frameIndex, final JsonNode root) {
        try {
            // The directory lives under the JVM temp directory. createDirectories does nothing
            // when it already exists.
            final Path directory = Paths.get(System.getProperty("java.io.tmpdir"), REPORT_DIRECTORY);
            Files.createDirectories(directory);
            // File names take the form eform-<timestamp>-<report id>-frame<index>.json. Every
            // frame of every sweep gets its own file, and existing files are not reused.
            final Path file = directory.resolve(String.format("eform-%s-%d-frame%d.json",
                    LocalDateTime.now().format(FILE_TIMESTAMP), reportId, frameIndex));
            Files.write(file, MAPPER.writerWithDefaultPrettyPrinter().writeValueAsBytes(root));
            return file;
        } catch (IOException | RuntimeException e) {
            LOG.warn("[eForm inspector] could not write report file: {}", e.toString());
            return null;
        }
    }

    private static void logRaw(final String prefix, final String json) {
        // An empty string logs nothing. end is capped at the length, so the last chunk may be
        // shorter.
        for (int start = 0; start < json.length(); start += LOG_CHUNK_SIZE) {
            final int end = Math.min(json.length(), start + LOG_CHUNK_SIZE);
            LOG.info("[eForm inspector] {} raw[{}-{}]: {}", prefix, start, end, json.substring(start, end));
        }
    }

    private static String text(final JsonNode node, final String field) {
        final JsonNode value = node.path(field);
        // asText gives "true" or "12" for booleans and numbers, and an empty string for objects
        // and arrays.
        return value.isMissingNode() || value.isNull() ? "" : value.asText();
    }

    private static String flag(final JsonNode node, final String field) {
        final JsonNode value = node.path(field);
        if (value.isMissingNode() || value.isNull()) {
            // There are three states: "?" when the probe did not report the property, and "Y" or
            // "N" otherwise. Non-boolean values go through Jackson's asBoolean with false as the
            // default.
            return "?";
        }
        return value.asBoolean(false) ? "Y" : "N";
    }

    static String probeScript() throws IOException {
        // Uses INSPECT mode with the write-probe switch as read at this moment. No payload is
        // needed, hence the null third argument.
        return EFormProbeScript.script(EFormProbeScript.Mode.INSPECT, isWriteProbeEnabled(), null);
    }

}
