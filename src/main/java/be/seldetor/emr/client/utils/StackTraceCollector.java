/*
 * Turns stack traces into text for diagnostics: one method dumps every live thread, the other
 * keeps only the frames from this application's package.
 */
package be.seldetor.emr.client.utils;

import java.util.Map;

import org.apache.commons.lang3.ArrayUtils;

/**
 * The Class StackTraceCollector.
 */
public class StackTraceCollector {

    /**
     * Gets the thread dump.
     *
     * @return the thread dump
     */
    public static String getThreadDump() {
        StringBuilder sb = new StringBuilder();
        // getAllStackTraces returns a snapshot whose map order is unspecified. Threads reporting
        // an empty trace are skipped, and each remaining thread becomes a block of "name
        // (daemon):" followed by one tab-indented frame per line.
        for (Map.Entry<Thread, StackTraceElement[]> entry : Thread.getAllStackTraces().entrySet()) {
            StackTraceElement[] stackTraceElements = entry.getValue();
            if (ArrayUtils.isNotEmpty(stackTraceElements)) {
                Thread thread = entry.getKey();
                sb.append('\n').append(thread.getName()).append(thread.isDaemon() ? " (daemon)" : "").append(':');
                for (StackTraceElement stackTraceElement : stackTraceElements) {
                    sb.append("\n\t").append(stackTraceElement);
                }
                sb.append("\n");
            }
        }
        return sb.toString();
    }

    /**
     * Returns the call stack for all the methods present within the given
     * stack trace elements that are from the "be.seldetor.emr" package.
     *
     * @param stackTraceElements
     *            the stack trace elements
     * @return the care connect traces
     */
    public static String getQuaroMexTraces(final StackTraceElement[] stackTraceElements) {
        StringBuilder traceString = new StringBuilder();

        for (StackTraceElement stackTraceElement : stackTraceElements) {
            String stackTraceString = stackTraceElement.toString();
            // Matching is a plain substring test on the whole frame text. Each match is preceded
            // by "\r\n", so a non-empty result starts with a line break, and a null array throws
            // NullPointerException.
            if (stackTraceString.contains("be.seldetor.emr")) {
                traceString.append("\r\n").append(stackTraceString);
            }
        }

        return traceString.toString();
    }

}
