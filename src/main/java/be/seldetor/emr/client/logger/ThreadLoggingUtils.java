/*
 * Dumps the state of every JVM thread, taken from ThreadMXBean with locked monitors and
 * synchronizers, into the Log4j2 log. The summary form logs a count per state and then each thread
 * by name. The other form builds a single jstack-style text block.
 */
package be.seldetor.emr.client.logger;

import java.lang.management.ManagementFactory;
import java.lang.management.MonitorInfo;
import java.lang.management.ThreadInfo;
import java.lang.management.ThreadMXBean;
import java.util.Arrays;
import java.util.Comparator;
import java.util.stream.Collectors;

import lombok.extern.log4j.Log4j2;

@Log4j2
public class ThreadLoggingUtils {

    /**
     * true gives the summary, where stack frames appear only at TRACE. false logs the full dump as
     * one INFO message.
     */
    public static void logThreadStates(final boolean summerized) {
        if (summerized) {
            summerized();
        } else {
            jStackLikeLogging();
        }
    }

    private static void summerized() {
        ThreadMXBean threadMXBean = ManagementFactory.getThreadMXBean();
        var threadInfos = Arrays.asList(threadMXBean.dumpAllThreads(true, true));

        log.info("###### Thread Dump Start ######");

        // Print summary of thread states
        log.info("------ Summery of Thread States Start -----");
        log.info("Thread Count: {}", threadInfos.size());
        threadInfos
                .stream()
                .collect(Collectors.toMap(ThreadInfo::getThreadState, threadInfo -> 1, Integer::sum))
                .forEach((key, value) -> log.info("State [{}]: {} threads", key, value));
        log.info("------ Summery of Thread States End -----");

        // Print detailed information about each thread
        threadInfos
                .stream()
                .sorted(Comparator.comparing(ThreadInfo::getThreadName))
                .forEach(threadInfo -> {
                    log.info("Thread Name: {}, State: {}", threadInfo.getThreadName(), threadInfo.getThreadState());
                    // Frames are logged at TRACE, so they appear only when TRACE is enabled for
                    // this class's logger. Names and states are always logged at INFO.
                    log.trace("Stack Trace:");
                    Arrays.stream(threadInfo.getStackTrace())
                            .forEach(stackTraceElement -> log.trace("\t{}", stackTraceElement));
                });
        log.info("###### Thread Dump End ######");
    }

    private static void jStackLikeLogging() {
        ThreadMXBean threadMXBean = ManagementFactory.getThreadMXBean();
        ThreadInfo[] threadInfos = threadMXBean.dumpAllThreads(true, true);
        StringBuilder sb = new StringBuilder();
        sb.append(System.lineSeparator()).append("Full thread dump Java ").append(System.lineSeparator()).append(System.lineSeparator());
        for (ThreadInfo threadInfo : threadInfos) {
            // Null entries in the dump array are skipped.
            if (threadInfo != null) {
                // The thread id is printed both in decimal and in hex as tid. prio is the dumped
                // thread's own priority, and os_prio and nid are fixed text.
                sb.append(String.format("\"%s\" #%d prio=%d os_prio=0 tid=0x%x nid=NA %s%n", threadInfo.getThreadName(), threadInfo.getThreadId(), threadInfo.getPriority(), threadInfo.getThreadId(), threadInfo.getThreadState()));
                sb.append("   java.lang.Thread.State: ").append(threadInfo.getThreadState()).append(System.lineSeparator());

                for (StackTraceElement element : threadInfo.getStackTrace()) {
                    sb.append("\t at ").append(element).append(System.lineSeparator());
                }

                // Only locked monitors are written. The synchronizers gathered by dumpAllThreads
                // do not appear in this output.
                for (MonitorInfo monitorInfo : threadInfo.getLockedMonitors()) {
                    sb.append("\t - locked ").append(monitorInfo).append(System.lineSeparator());
                }
                sb.append(System.lineSeparator());
            }
        }
        // The whole dump goes out in a single log call, so its lines stay together in the log.
        log.info(sb.toString());
    }
}
