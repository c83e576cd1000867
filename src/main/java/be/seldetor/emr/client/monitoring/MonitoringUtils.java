/*
 * Provides shared helpers for the two monitors. Some add deadlock, memory or thread-dump data as
 * attributes to an OpenTelemetry span that the caller starts and ends. One writes a plain-text
 * hang report into the directory named by the database.directory configuration property. Every
 * successful write is followed by a cleanup that keeps only the MAX_HANG_REPORTS most recently
 * modified report files there.
 */
package be.seldetor.emr.client.monitoring;

import be.seldetor.emr.client.utils.StackTraceCollector;
import be.seldetor.emr.common.utils.Configuration;

import io.opentelemetry.api.common.Attributes;
import io.opentelemetry.api.common.AttributesBuilder;
import io.opentelemetry.api.trace.Span;
import io.opentelemetry.api.trace.StatusCode;

import java.io.File;
import java.io.IOException;
import java.lang.management.ManagementFactory;
import java.lang.management.ThreadInfo;
import java.lang.management.ThreadMXBean;
import java.nio.file.Files;
import java.nio.file.Path;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Comparator;
import java.util.Date;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class MonitoringUtils {
    private static final Logger LOG = LogManager.getLogger(MonitoringUtils.class.getName());
    /**
     * Upper bound on hang_report_*.log files kept; with 33 such files, cleanup deletes the 3 least
     * recently modified.
     */
    private static final int MAX_HANG_REPORTS = 30;

    private MonitoringUtils() {
        // Private constructor for utility class
    }

    /**
     * Performs the deadlock detection and adds the results to the the OpenTelemetry span.
     * If no deadlock is found, only an attribute will be added to the span. If a deadlock is found more
     * information will be added about each thread involved in the deadlock.
     *
     * @param diagnosticSpan the OpenTelemetry span to add diagnostics to
     */
    public static void collectDeadlockDiagnostics(final Span diagnosticSpan) {
        ThreadMXBean threadMXBean = ManagementFactory.getThreadMXBean();
        // This overload does its own detection, so a span from a caller without ids gets
        // detected=false rather than an error status when nothing is deadlocked.
        long[] deadlockedThreads = threadMXBean.findDeadlockedThreads();
        if (deadlockedThreads != null && deadlockedThreads.length > 0) {
            collectDeadlockDiagnostics(diagnosticSpan, deadlockedThreads);
        } else {
            diagnosticSpan.setAttribute("diagnostic.deadlock.detected", false);
        }
    }

    /**
     * This is the equivalent of deadlockThreads contains deadlock. Adds the deadlock information to the OpenTelemetry span.
     *
     * @param diagnosticSpan the OpenTelemetry span to add diagnostics to
     * @param deadlockedThreads the array of deadlocked thread IDs
     */
    public static void collectDeadlockDiagnostics(final Span diagnosticSpan, final long[] deadlockedThreads) {
        // Callers must pass a non-empty id array, because this overload marks the span as a
        // deadlock with ERROR status without checking.
        ThreadMXBean threadMXBean = ManagementFactory.getThreadMXBean();
        diagnosticSpan.setAttribute("diagnostic.deadlock.detected", true);
        diagnosticSpan.setAttribute("diagnostic.deadlock.threadCount", deadlockedThreads.length);

        // Make attributes for each deadlocked thread
        AttributesBuilder deadlockAttributes = Attributes.builder();
        ThreadInfo[] threadInfos = threadMXBean.getThreadInfo(deadlockedThreads, true, true);

        // For each deadlocked thread, collect its stack trace and lock info
        for (ThreadInfo threadInfo : threadInfos) {
            // Store the thread info as string in the span attribute
            deadlockAttributes.put("diagnostic.deadlock.thread." + threadInfo.getThreadId(), threadInfo.toString());
        }
        // The per-thread attributes are gathered in the builder and applied to the span in one
        // call after the loop.
        diagnosticSpan.setAllAttributes(deadlockAttributes.build());
        // Set the status to error, because a deadlock is a serious issue
        diagnosticSpan.setStatus(StatusCode.ERROR, "Deadlock detected between " + deadlockedThreads.length + " threads");
    }

    /**
     * Adds the current memory usage to the OpenTelemetry span.
     *
     * @param diagnosticSpan the OpenTelemetry span to add diagnostics to
     */
    public static void collectMemoryDiagnostics(final Span diagnosticSpan) {
        Runtime runtime = Runtime.getRuntime();
        // Used memory is the heap currently allocated minus its free part; totalMemory can grow up
        // to maxMemory.
        long usedMemory = runtime.totalMemory() - runtime.freeMemory();
        // Integer division truncates: 1,572,864 bytes is 1.5 MB and is reported as 1.
        diagnosticSpan.setAttribute("diagnostic.memory.usedMB", usedMemory / (1024 * 1024));
        diagnosticSpan.setAttribute("diagnostic.memory.totalMB", runtime.totalMemory() / (1024 * 1024));
        diagnosticSpan.setAttribute("diagnostic.memory.maxMB", runtime.maxMemory() / (1024 * 1024));
    }

    /**
     * Adds a thread dump of the application to the OpenTelemetry span.
     *
     * @param diagnosticSpan the OpenTelemetry span to add diagnostics to
     */
    public static void collectThreadDump(final Span diagnosticSpan) {
        String threadDump = StackTraceCollector.getThreadDump();
        diagnosticSpan.setAttribute("diagnostic.threadDump", threadDump);
    }

    /**
     * Adds diagnostic information to a file.
     *
     * @param cause     The cause of the hang report to write
     * @param threadDump The thread dump to write
     */
    public static void saveDiagnosticInfoToFile(final String cause, final String threadDump) {
        try {
            Date now = new Date();
            // The yyyyMMdd_HHmmss pattern gives file names that sort alphabetically in time order,
            // with one-second resolution.
            String timestamp = new SimpleDateFormat("yyyyMMdd_HHmmss").format(now);
            String hangReportsDir = Configuration.getProperty("database.directory");
            Path directoryPath = Path.of(hangReportsDir);
            Path filePath = directoryPath.resolve("hang_report_" + timestamp + ".log");
            // createDirectories creates missing parents and does nothing if the directory already
            // exists, so the write below has a target.
            Files.createDirectories(directoryPath);

            // Memory information
            Runtime runtime = Runtime.getRuntime();
            // Layout: a header with the cause, the Date's toString, the caller's text unchanged,
            // then memory figures read now, at write time, not when the caller gathered its data.
            String content = String.format(
                "=== QuaroMex %s ===%n" +
                "Timestamp: %s%n%n" +
                "=== Thread Dump ===%n", 
                cause, now) + threadDump + String.format(
                "%n%n=== Memory Usage ===%n" +
                "Used Memory: %d MB%n" +
                "Total Memory: %d MB%n" +
                "Max Memory: %d MB%n",
                (runtime.totalMemory() - runtime.freeMemory()) / (1024 * 1024),
                runtime.totalMemory() / (1024 * 1024),
                runtime.maxMemory() / (1024 * 1024)
            );

            // An IOException from creating the directory or writing skips the cleanup and is only
            // logged, so callers never see the failure.
            Files.writeString(filePath, content);
            LOG.info("Hang diagnostic information saved to: {}", filePath);

            // Clean up old reports
            cleanupOldReports(hangReportsDir);
        } catch (IOException e) {
            LOG.error("Failed to save diagnostic info", e);
        }
    }

    /**
     * Keeps at most a maximum of hang reports in the hang reports directory.
     * The reports are sorted on "last modified" date in descending order, and the first MAX_HANG_REPORTS are kept.
     * <b>Only the oldest reports will be removed if the directory exceeds the maximum limit.</b>
     *
     * @param hangReportsDir The directory containing the hang reports.
     */
    private static void cleanupOldReports(final String hangReportsDir) {
        File directory = new File(hangReportsDir);
        // Return if the directory does not exist or is not a directory
        if (!directory.exists() || !directory.isDirectory()) {
            // A missing directory means there is nothing to clean.
            return;
        }

        // Only files matching the report naming are considered, so other files in the shared
        // directory are never deleted.
        File[] reports = directory.listFiles((dir, name) -> 
            name.startsWith("hang_report_") && name.endsWith(".log"));
        
        // listFiles returns null on an I/O error; cleanup is then skipped, as it is when there are
        // MAX_HANG_REPORTS files or fewer.
        if (reports != null && reports.length > MAX_HANG_REPORTS) {
            Arrays.stream(reports)
                .sorted(Comparator.comparingLong(File::lastModified).reversed())
                .skip(MAX_HANG_REPORTS)
                .forEach(report -> {
                    try {
                        // deleteIfExists returns false if the file vanished in the meantime;
                        // failures are logged per file so one bad file does not stop the rest.
                        if (!Files.deleteIfExists(report.toPath())) {
                            LOG.error("Failed to delete old hang report: {}", report.toPath());
                        }
                    } catch (Exception e) {
                        LOG.error("Error deleting old hang report: {}", report.toPath());
                    }
                });
        }
    }
}
