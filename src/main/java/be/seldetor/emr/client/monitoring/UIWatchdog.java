/*
 * Detects a stalled JavaFX Application Thread. That thread stamps the current time every 500 ms,
 * and a separate daemon timer thread compares the stamp to the clock every second. The shared
 * AtomicLong is the only link between them: only the heartbeat writes it and only the timer reads
 * it. When the stamp is over a second old, the timer writes a hang report file with thread dump,
 * memory and deadlock data. It then sends similar data as an OpenTelemetry span if a tracer is
 * available.
 */
package be.seldetor.emr.client.monitoring;

import be.seldetor.emr.client.config.OpenTelemetryClientConfig;
import be.seldetor.emr.client.utils.StackTraceCollector;

import io.opentelemetry.api.trace.Span;
import io.opentelemetry.api.trace.SpanKind;
import io.opentelemetry.api.trace.StatusCode;
import io.opentelemetry.api.trace.Tracer;

import java.lang.management.ManagementFactory;
import java.lang.management.ThreadInfo;
import java.lang.management.ThreadMXBean;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.atomic.AtomicLong;

import javafx.animation.KeyFrame;
import javafx.animation.Timeline;
import javafx.application.Platform;
import javafx.event.ActionEvent;
import javafx.util.Duration;

/**
 * Use a watchdog timer to detect UI thread hangs. UI hangs should not happen.
 * They should take less then 1s in the worst case.
 * This class requires that the JavaFX Application Thread is running
 */
public class UIWatchdog {
    private static final int CHECK_INTERVAL_MS = 1000; // Check every 1 second
    private static final int HANG_THRESHOLD_MS = 1000; // UI hang is determined if the UI doesn't respond for 1 seconds
    /**
     * Seeded with the construction time so the first check has a baseline before the first
     * heartbeat has run.
     */
    private final AtomicLong lastUIResponse = new AtomicLong(System.currentTimeMillis());
    private final Timer watchdogTimer = new Timer("UI-Watchdog", true); // daemon thread
    private volatile Timeline heartbeatTimeline;
    /**
     * Volatile so the timer thread sees a stop made on another thread without locking.
     */
    private volatile boolean enabled = true;

    /**
     * Starts the UI watchdog.
     * This method will create a Timeline that updates the last UI response time every 500ms.
     * It will also start a Timer that checks if the UI thread is hanging every second.
     * If the UI thread is hanging, diagnostic information will be collected using {@link #collectDiagnosticInfo(long)}
     * and {@link #collectDiagnosticInfoForOtel(Tracer)}.
     */
    public void start() {
        // Update the last response time every 500ms
        Timeline heartbeat = new Timeline(
            new KeyFrame(Duration.millis(500), (ActionEvent e) -> lastUIResponse.set(System.currentTimeMillis()))
        );
        heartbeat.setCycleCount(Timeline.INDEFINITE);
        heartbeatTimeline = heartbeat;
        // play must run on the JavaFX thread; runLater needs the JavaFX toolkit to be started,
        // which is why this class requires a running Application Thread.
        Platform.runLater(() -> heartbeat.play()); // Start the Timeline on the JavaFX application thread

        // Check if the UI thread is hanging every second
        watchdogTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                if (!enabled) return;
                
                // Example: heartbeat at 10,000 ms, check at 11,200 ms gives 1,200 ms, above the
                // 1,000 ms threshold, so a hang is reported; a responsive UI keeps the gap near
                // 500 ms plus scheduling delay.
                long timeSinceLastResponse = System.currentTimeMillis() - lastUIResponse.get();
                if (timeSinceLastResponse > HANG_THRESHOLD_MS) {
                    // Nothing resets after a report, so a hang lasting several seconds writes one
                    // file and one span per check; MonitoringUtils bounds how many files remain.
                    collectDiagnosticInfo(timeSinceLastResponse);
                    OpenTelemetryClientConfig.getTelemetryTracer().ifPresent(tracer -> collectDiagnosticInfoForOtel(tracer));
                }
            }
        }, CHECK_INTERVAL_MS, CHECK_INTERVAL_MS);
    }

    /**
     * Collect diagnostic information when the UI thread is hanging.
     * This includes a thread dump, memory usage, and deadlock information.
     * The information is written to a file.
     *
     * @param timeSinceLastResponse the time since the last UI response in milliseconds
     */
    private void collectDiagnosticInfo(final long timeSinceLastResponse) {
        // The dump, memory figures and deadlock check are taken one after another, so they
        // describe roughly the same moment of the hang.
        String threadDump = StackTraceCollector.getThreadDump();
        StringBuilder outputFileInfo = new StringBuilder();
        outputFileInfo.append("UI thread appears to be hanging! Last response was ")
                .append(timeSinceLastResponse).append("ms ago\n");
        outputFileInfo.append("Thread dump during UI hang:\n").append(threadDump).append("\n");

        // Include memory information
        Runtime runtime = Runtime.getRuntime();
        long usedMemory = runtime.totalMemory() - runtime.freeMemory();
        outputFileInfo.append(String.format("Memory usage: %d MB / %d MB (max: %d MB)\n",
                usedMemory / (1024 * 1024),
                runtime.totalMemory() / (1024 * 1024),
                runtime.maxMemory() / (1024 * 1024)));

        // Include deadlock information
        ThreadMXBean threadMXBean = ManagementFactory.getThreadMXBean();
        // Deadlocks appear in this report only when the UI also looks hung; DeadlockDetector
        // checks for them on its own schedule.
        long[] deadlockedThreads = threadMXBean.findDeadlockedThreads();
        if (deadlockedThreads != null && deadlockedThreads.length > 0) {
            outputFileInfo.append("Deadlock detected between ").append(deadlockedThreads.length).append(" threads!");

            ThreadInfo[] threadInfos = threadMXBean.getThreadInfo(deadlockedThreads, true, true);
            for (ThreadInfo threadInfo : threadInfos) {
                outputFileInfo.append("\n").append(threadInfo.toString());
            }
        }

        // Save to file
        MonitoringUtils.saveDiagnosticInfoToFile("UI-Watchdog", outputFileInfo.toString());
    }

    /**
     * Collects diagnostic information and sends them to OpenTelemetry.
     * This is called when the UI thread is detected to be hanging.
     * The diagnostics include thread dump, memory usage, and deadlock detection.
     * The information is sent as a span to OpenTelemetry.
     * This method is only called if OpenTelemetry is initialized.
     * The deadlock detection is performed to identify any threads that are in a deadlock state.
     *
     * @param tracer The OpenTelemetry tracer to use for sending the diagnostics
     */
    private void collectDiagnosticInfoForOtel(Tracer tracer) {
        Span diagnosticSpan = tracer.spanBuilder("DiagnosticInfo: UiWatchdog")
                                .setSpanKind(SpanKind.INTERNAL)
                                .startSpan();
        // Each collector adds its own attributes; if one throws, the later ones are skipped and
        // the span is marked as an error, but finally still ends it.
        try {
            MonitoringUtils.collectThreadDump(diagnosticSpan);
            MonitoringUtils.collectMemoryDiagnostics(diagnosticSpan);
            // The one-argument overload detects deadlocks itself, so the span shows detected=false
            // when the hang involves none.
            MonitoringUtils.collectDeadlockDiagnostics(diagnosticSpan);
        } catch (Exception e) {
            diagnosticSpan.recordException(e);
            diagnosticSpan.setStatus(StatusCode.ERROR, "Error while collecting diagnostic info: " + e.getMessage());
        } finally {
            diagnosticSpan.end();
        }
    }

    /**
     * Stops the watchdog timer.
     * This will prevent further checks and cleanup resources.
     */
    public void stop() {
        // The flag is cleared before cancel so a check already starting returns early; the
        // cancelled timer cannot be rescheduled, so a new UIWatchdog is needed after stop.
        enabled = false;
        watchdogTimer.cancel();
        Timeline timeline = heartbeatTimeline;
        if (timeline != null) {
            Platform.runLater(timeline::stop);
        }
    }
}
