/*
 * Adapts the eID client library's Logger interface to java.util.logging. Each method builds a
 * LogRecord at a mapped level and logs it through one shared JUL logger. buildLogRecord names the
 * first stack frame outside this class as the source, so records point at the library caller
 * rather than the adapter.
 */
package be.seldetor.emr.client.eid;

import be.fedict.commons.eid.client.spi.Logger;

import java.util.logging.Level;
import java.util.logging.LogRecord;

public class CommonsEIDLogger implements Logger {
    /**
     * Named after the SPI Logger interface, not this class, so JUL configuration has to use that
     * name.
     */
    private static final java.util.logging.Logger LOG = java.util.logging.Logger.getLogger(Logger.class.getName());

    @Override
    public void error(final String s) {
        LOG.log(buildLogRecordForWarningLevel(s));
    }

    /**
     * Both error methods log at WARNING, not SEVERE; debug logs at FINE, which the default JUL
     * level of INFO hides.
     */
    LogRecord buildLogRecordForWarningLevel(final String s) {
        return buildLogRecord(s, Level.WARNING);
    }

    @Override
    public void error(final String s, final Throwable exception) {
        LOG.log(buildLogRecordForWarningLevel(s, exception));
    }

    LogRecord buildLogRecordForWarningLevel(final String s, final Throwable exception) {
        LogRecord logRecord = buildLogRecord(s, Level.WARNING);
        logRecord.setThrown(exception);
        return logRecord;
    }

    @Override
    public void info(final String s) {
        LOG.log(buildLogRecordForInfoLevel(s));
    }

    LogRecord buildLogRecordForInfoLevel(final String s) {
        return buildLogRecord(s, Level.INFO);
    }

    @Override
    public void debug(final String s) {
        LOG.log(buildLogRecordForDebugLevel(s));
    }

    LogRecord buildLogRecordForDebugLevel(final String s) {
        return buildLogRecord(s, Level.FINE);
    }

    private LogRecord buildLogRecord(final String msg, final Level level) {
        String loggerClassName = getClass().getName();
        StackTraceElement[] callStack = Thread.currentThread().getStackTrace();
        LogRecord logRecord = new LogRecord(level, msg);
        // Starts at 1 to skip what is usually the getStackTrace frame, then passes over frames of
        // this class, such as debug and buildLogRecordForDebugLevel. It records the first caller
        // outside the class; if there is none, the source fields stay unset.
        for (int i = 1; i < callStack.length; i++) {
            StackTraceElement call = callStack[i];
            String className = call.getClassName();
            if (false == loggerClassName.equals(className)) {
                logRecord.setSourceClassName(call.getClassName());
                logRecord.setSourceMethodName(call.getMethodName());
                break;
            }
        }
        return logRecord;
    }
}
