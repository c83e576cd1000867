/*
 * Discovers and fills fields on the live page of one browser, using EFormProbeScript scripts.
 * discover runs the DISCOVER probe in every frame, turns the per-frame JSON into a snapshot
 * through EFormFieldSnapshotMapper, and keeps the selectors and descriptors by field key. fill
 * accepts only keys from that latest state and writes the chosen fields one at a time. Each
 * scheduled step runs the FILL probe in the frame named by the key's prefix, and the next step
 * starts only after the previous result. Once all steps finish, discover runs again so the caller
 * gets a fresh snapshot.
 */
package be.seldetor.emr.client.jxbrowser.eform;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.teamdev.jxbrowser.browser.Browser;
import com.teamdev.jxbrowser.frame.Frame;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.Consumer;

import javafx.animation.PauseTransition;
import javafx.application.Platform;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * Handle to the <em>live</em> eForm page of one browser: it enumerates the fields (every frame is
 * probed separately - see {@link EFormProbeScript}) and writes values back by DOM selector.
 *
 * <p>Everything is scoped to this one browser: a discover() result replaces the selector map, so fills
 * only use selectors from the latest discover on this handle.
 */
public class EFormFieldAgent {

    private static final Logger LOG = LogManager.getLogger(EFormFieldAgent.class);

    /**
     * This is the cap on fields written per fill call. Only requests that pass every other check
     * count towards it.
     */
    private static final int MAX_FILL_FIELDS = 40;
    /**
     * Each fill step waits this long on the JavaFX thread before writing. A full batch of 40
     * fields therefore takes at least about 10 seconds.
     */
    private static final javafx.util.Duration FILL_INTERVAL = javafx.util.Duration.millis(250);
    /**
     * Read once when the class loads. Any value of aiEFormFieldValues other than "false" keeps
     * field values in the snapshots handed to EFormFieldSnapshotMapper.
     */
    private static final boolean INCLUDE_VALUES =
            !"false".equalsIgnoreCase(System.getProperty("aiEFormFieldValues", "true"));

    private static final ObjectMapper MAPPER = new ObjectMapper();

    private final Browser browser;
    private final String label;
    /**
     * Runs one fill step. The default delays it by FILL_INTERVAL on the JavaFX thread; a test can
     * run it immediately.
     */
    private final Consumer<Runnable> stepScheduler;

    /** Selectors of the latest discover() result - replaced wholesale by each discover, read by fill requests. */
    private volatile Map<String, String> selectorsByKey = Map.of();
    /** Descriptors of the last discover, consulted to decide fill-or-skip (filled fields are skipped). */
    private volatile Map<String, EFormFieldDescriptor> lastDescriptorsByKey = Map.of();

    public EFormFieldAgent(final Browser browser, final String label) {
        this(browser, label, EFormFieldAgent::scheduleStep);
    }

    /** Test seam: lets a test drive the sequential fill chain synchronously. */
    EFormFieldAgent(final Browser browser, final String label, final Consumer<Runnable> stepScheduler) {
        // browser may be null. isAlive is then false, so discover and fill return empty results
        // without touching the page.
        this.browser = browser;
        this.label = label;
        this.stepScheduler = stepScheduler;
    }

    /** Whether the browser behind this handle exists and is not closed. */
    public boolean isAlive() {
        return browser != null && !browser.isClosed();
    }

    /**
     * Probes every frame of the live page and returns the resulting snapshot. Also refreshes the
     * selector map, replacing any previous one. Must be called off the JavaFX application thread; it
     * returns an empty snapshot when the browser is already closed.
     */
    public CompletableFuture<EFormFieldSnapshot> discover() {
        // A closed browser yields an empty snapshot without touching the stored maps, so selectors
        // from an earlier discover remain.
        if (!isAlive()) {
            return CompletableFuture.completedFuture(EFormFieldSnapshot.empty());
        }
        final String script;
        try {
            // DISCOVER mode runs with the write probe off and no payload.
            script = EFormProbeScript.script(EFormProbeScript.Mode.DISCOVER, false, null);
        } catch (IOException e) {
            LOG.error("[eForm field agent] '{}' could not load the probe script", label, e);
            return CompletableFuture.completedFuture(EFormFieldSnapshot.empty());
        }
        // This runs once every frame has answered. The list keeps frame positions, and those are
        // the indexes that key prefixes are parsed back into; commitOne looks that index up in
        // browser.frames() again at fill time.
        return probeAllFrames(script).thenApply(perFrameRoots -> {
            final EFormFieldSnapshot snapshot = EFormFieldSnapshotMapper.toSnapshot(perFrameRoots, INCLUDE_VALUES);
            // Both maps are replaced as whole objects rather than edited in place. If
            // snapshot.fields() holds a key twice, the later descriptor wins.
            selectorsByKey = EFormFieldSnapshotMapper.selectorsByKey(perFrameRoots);
            final Map<String, EFormFieldDescriptor> descriptorsByKey = new HashMap<>();
            for (final EFormFieldDescriptor descriptor : snapshot.fields()) {
                descriptorsByKey.put(descriptor.key(), descriptor);
            }
            lastDescriptorsByKey = descriptorsByKey;
            return snapshot;
        });
    }

    /**
     * Writes {@code requests} into the live page - only keys found by a prior {@link #discover()} on
     * this handle, only writable and still-empty fields, at most {@code MAX_FILL_FIELDS} per call - then
     * re-reads the page so the result can be verified.
     *
     * <p>Each field is written in its own scheduled step.
     */
    public CompletableFuture<FillOutcome> fill(final List<FillRequest> requests) {
        // A closed browser means nothing is filled, nothing is reported as skipped, the snapshot
        // is empty and no rediscovery runs.
        if (!isAlive()) {
            return CompletableFuture.completedFuture(new FillOutcome(List.of(), List.of(), EFormFieldSnapshot.empty(), false));
        }
        final List<FillRequest> toFill = new ArrayList<>();
        final List<SkippedField> skipped = new ArrayList<>();
        boolean limitReached = false;
        // Checks run in this order: unknown key, not writable, already filled, then the cap. For
        // example, with 45 eligible requests the first 40 in request order are written and the
        // last 5 are skipped with the limit reason. A non-writable key is still reported as not
        // writable even after the cap is hit.
        for (final FillRequest request : requests) {
            final String selector = selectorsByKey.get(request.key());
            final EFormFieldDescriptor descriptor = lastDescriptorsByKey.get(request.key());
            if (selector == null || descriptor == null) {
                skipped.add(new SkippedField(request.key(), "unknown field key — call readEFormFields again"));
            } else if (!descriptor.writable()) {
                skipped.add(new SkippedField(request.key(), "field is not writable"));
            } else if (descriptor.filled()) {
                skipped.add(new SkippedField(request.key(), "already filled by the doctor — not overwritten"));
            } else if (toFill.size() >= MAX_FILL_FIELDS) {
                skipped.add(new SkippedField(request.key(), "limit of " + MAX_FILL_FIELDS + " fields per call reached"));
                limitReached = true;
            } else {
                toFill.add(request);
            }
        }

        // filledFuture completes when the last step finishes. filled is appended only from inside
        // the chain, one step at a time.
        final CompletableFuture<List<String>> filledFuture = new CompletableFuture<>();
        final List<String> filled = new ArrayList<>();
        // Starts the chain at index 0. With nothing to fill it completes immediately.
        fillStep(toFill, 0, filled, filledFuture);
        final boolean finalLimitReached = limitReached;
        // After the writes, discover runs again so `after` reflects the page. That call also
        // replaces the stored selectors and descriptors, so fields the page now reports as filled
        // are skipped by later calls.
        return filledFuture.thenComposeAsync(justFilled -> discover()
                .thenApply(after -> new FillOutcome(justFilled, skipped, after, finalLimitReached)));
    }

    private void fillStep(final List<FillRequest> toFill, final int index, final List<String> filled,
                          final CompletableFuture<List<String>> done) {
        if (index >= toFill.size()) {
            done.complete(filled);
            return;
        }
        // Each field gets its own scheduled step, and the next one is scheduled only after this
        // write's result arrives, so writes never overlap.
        stepScheduler.accept(() -> {
            final FillRequest request = toFill.get(index);
            final String selector = selectorsByKey.get(request.key());
            // The key prefix before the first ':' is the frame index. For example, "2:abc" targets
            // frame 2.
            final String frameIndexPart = request.key().substring(0, request.key().indexOf(':'));
            final int frameIndex;
            try {
                frameIndex = Integer.parseInt(frameIndexPart);
            } catch (NumberFormatException e) {
                fillStep(toFill, index + 1, filled, done);
                return;
            }
            // A failed or false write leaves the key out of filled but does not stop the chain.
            commitOne(frameIndex, selector, request).whenComplete((ok, error) -> {
                if (error == null && Boolean.TRUE.equals(ok)) {
                    filled.add(request.key());
                }
                fillStep(toFill, index + 1, filled, done);
            });
        });
    }

    private CompletableFuture<Boolean> commitOne(final int frameIndex, final String selector, final FillRequest request) {
        // The browser may close between steps. Every remaining step then yields false without
        // running a script.
        if (!isAlive()) {
            return CompletableFuture.completedFuture(false);
        }
        final List<Frame> frames = browser.frames();
        // An out-of-range index counts as a failed write.
        if (frameIndex < 0 || frameIndex >= frames.size()) {
            return CompletableFuture.completedFuture(false);
        }
        final Frame frame = frames.get(frameIndex);
        final CompletableFuture<Boolean> result = new CompletableFuture<>();
        try {
            // A HashMap accepts the null value or checked that Map.of would reject. The payload is
            // a one-element JSON array, so the FILL script handles exactly this field.
            final Map<String, Object> spec = new HashMap<>();
            spec.put("selector", selector);
            spec.put("value", request.value());
            spec.put("checked", request.checked());
            final String payloadJson = MAPPER.writeValueAsString(List.of(spec));
            final String script = EFormProbeScript.script(EFormProbeScript.Mode.FILL, false, payloadJson);
            frame.executeJavaScript(script, jsResult -> {
                // Success requires a parseable result with a non-empty fillResults array whose
                // first entry has ok=true. Anything else counts as not written.
                final boolean ok = EFormProbeScript.parse(jsResult)
                        .map(root -> root.path("fillResults"))
                        .filter(JsonNode::isArray)
                        .map(results -> results.size() > 0 && results.get(0).path("ok").asBoolean(false))
                        .orElse(false);
                result.complete(ok);
            });
        } catch (RuntimeException | IOException e) {
            // The future is completed on failure too, so the fill chain never stalls on this
            // field.
            LOG.warn("[eForm field agent] '{}' fill of frame {} failed: {}", label, frameIndex, e.toString());
            result.complete(false);
        }
        return result;
    }

    /**
     * Runs the probe in every frame and collects the parsed per-frame roots in frame order. Frames whose
     * probe fails or returns nothing parseable stay {@code null} in the list.
     */
    private CompletableFuture<List<JsonNode>> probeAllFrames(final String script) {
        // Returns an empty list rather than one entry per frame, so the mapper then sees no frames
        // at all.
        if (Platform.isFxApplicationThread()) {
            LOG.error("[eForm field agent] '{}' must not be probed from the JavaFX application thread", label);
            return CompletableFuture.completedFuture(List.of());
        }
        final List<Frame> frames = browser.frames();
        final List<JsonNode> perFrameRoots = new ArrayList<>();
        // Pre-filled with nulls so that results arriving in any order can be stored at their
        // frame's index.
        for (int i = 0; i < frames.size(); i++) {
            perFrameRoots.add(null);
        }
        // With no frames no callback would ever fire, so the future is completed here.
        if (frames.isEmpty()) {
            return CompletableFuture.completedFuture(perFrameRoots);
        }
        final CompletableFuture<List<JsonNode>> done = new CompletableFuture<>();
        // The counter drops once per frame, in its callback or on a synchronous failure. Whichever
        // decrement reaches zero completes the future.
        final AtomicInteger remaining = new AtomicInteger(frames.size());
        for (int i = 0; i < frames.size(); i++) {
            final int frameIndex = i;
            try {
                frames.get(i).executeJavaScript(script, jsResult -> {
                    EFormProbeScript.parse(jsResult).ifPresent(root -> perFrameRoots.set(frameIndex, root));
                    if (remaining.decrementAndGet() == 0) {
                        done.complete(perFrameRoots);
                    }
                });
            } catch (RuntimeException e) {
                LOG.warn("[eForm field agent] '{}' could not probe frame {}: {}", label, frameIndex, e.toString());
                if (remaining.decrementAndGet() == 0) {
                    done.complete(perFrameRoots);
                }
            }
        }
        return done;
    }

    private static void scheduleStep(final Runnable step) {
        // The step runs on the JavaFX thread after FILL_INTERVAL, so each write script is started
        // from that thread.
        Platform.runLater(() -> {
            final PauseTransition pause = new PauseTransition(FILL_INTERVAL);
            pause.setOnFinished(event -> step.run());
            pause.play();
        });
    }

    /** One field assignment for a key from the last discover. */
    public record FillRequest(String key, String value, Boolean checked) {
    }

    /** A requested field the agent did not write, with the reason. */
    public record SkippedField(String key, String reason) {
    }

    /**
     * Result of a fill call: {@code filled} are the keys that accepted a value, {@code skipped} the rest
     * with reasons, {@code after} is a fresh snapshot of the page for read-back verification, and
     * {@code limitReached} is true when requests beyond the per-call cap were skipped.
     */
    public record FillOutcome(List<String> filled, List<SkippedField> skipped,
                              EFormFieldSnapshot after, boolean limitReached) {
    }

}
