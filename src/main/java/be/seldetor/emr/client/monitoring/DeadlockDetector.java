/*
 * Checks the JVM's thread management bean for deadlocked threads on a repeating daemon timer. When
 * any are found, it sends an OpenTelemetry span if a tracer is configured, then writes a hang
 * report file through MonitoringUtils. Both reports use the same ids from one check, so they
 * describe the same threads. start schedules the check and stop cancels the timer.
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

/**
 * Monitors for thread deadlocks and writes debug information to file if found.
 * Also sends diagnostics to OpenTelemetry if available.
 */
public class DeadlockDetector {
    private static final int CHECK_INTERVAL_MS = 60000; // Check every 60 seconds
    /**
     * As a daemon the timer thread never keeps the JVM alive; once stop cancels it, this Timer
     * cannot schedule again, so calling start after stop throws IllegalStateException.
     */
    private final Timer timer = new Timer("Deadlock-Detector", true); // daemon thread

    /**
     * Starts the deadlock detection.
     */
    public void start() {
        // The first check runs only after one full interval of 60000 ms. A lasting deadlock is
        // then reported again on every later check, so each minute adds one more file and span.
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                ThreadMXBean threadMXBean = ManagementFactory.getThreadMXBean();
                // findDeadlockedThreads returns null, not an empty array, when no threads are
                // deadlocked, hence both tests below.
                long[] deadlockedThreads = threadMXBean.findDeadlockedThreads();
                
                if (deadlockedThreads != null && deadlockedThreads.length > 0) {
                    // The span is sent before the file is written; without a tracer only the file
                    // report is made.
                    OpenTelemetryClientConfig.getTelemetryTracer().ifPresent(tracer -> collectDiagnosticInfoForOtel(tracer, deadlockedThreads));
                    writeDiagnosticInfoToFile(deadlockedThreads);
                }
            }
        }, CHECK_INTERVAL_MS, CHECK_INTERVAL_MS);
    }

    /**
     * Stops the deadlock detection.
     */
    public void stop() {
        timer.cancel();
    }

    /**
     * Collects diagnostic information and sends them to OpenTelemetry.
     * This should only be called when a deadlock has already been detected of course.
     * @param tracer The OpenTelemetry tracer to use for sending the diagnostics
     */
    private void collectDiagnosticInfoForOtel(Tracer tracer, final long[] deadlockedThreads) {
        Span diagnosticSpan = tracer.spanBuilder("DiagnosticInfo: DeadlockDetector")
                                .setSpanKind(SpanKind.INTERNAL)
                                .startSpan();
        // Collection errors are recorded on the span instead of escaping, and finally ends the
        // span in every case so it can be exported.
        try {
            MonitoringUtils.collectDeadlockDiagnostics(diagnosticSpan, deadlockedThreads);
        } catch (Exception e) {
            diagnosticSpan.recordException(e);
            diagnosticSpan.setStatus(StatusCode.ERROR, "Error while collecting deadlock diagnostic info: " + e.getMessage());
        } finally {
            diagnosticSpan.end();
        }
    }

    /**
     * Writes diagnostic information to a file.
     */
    private void writeDiagnosticInfoToFile(final long[] deadlockedThreads) {
		ThreadMXBean threadMXBean = ManagementFactory.getThreadMXBean();
		StringBuilder outputFileInfo = new StringBuilder();
        outputFileInfo.append("Deadlock detected between ").append(deadlockedThreads.length).append(" threads!\n");
        // The two true flags add locked monitors and ownable synchronizers, which show which lock
        // each thread holds and which it waits for.
        ThreadInfo[] threadInfos = threadMXBean.getThreadInfo(deadlockedThreads, true, true);
        for (ThreadInfo threadInfo : threadInfos) {
            outputFileInfo.append("\n").append(threadInfo.toString());
        }

        // Add thread dump
        String threadDump = StackTraceCollector.getThreadDump();
        outputFileInfo.append("\n\n").append(threadDump);

        // Save to file
        MonitoringUtils.saveDiagnosticInfoToFile("Deadlock", outputFileInfo.toString());
    }
}
