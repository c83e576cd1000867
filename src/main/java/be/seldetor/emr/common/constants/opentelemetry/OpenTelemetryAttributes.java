/*
 * String keys and fixed values that the client attaches as OpenTelemetry attributes, plus the
 * instrumentation name it reports under. Request, service, tenant, version, build and user keys
 * describe who made a call and in what context. The diagnostic.* keys carry deadlock, memory and
 * thread-dump readings. Renaming any value changes the key that is emitted.
 */
package be.seldetor.emr.common.constants.opentelemetry;

public class OpenTelemetryAttributes {
    public static final String INSTRUMENTATION_EMR = "emr-client";

    public static final String REQUEST_NAME = "request.name";
    public static final String SERVICE_NAME = "service.name";
    public static final String SERVICE_TYPE = "service.type";
    public static final String SERVICE_TYPE_CONNECTION = "connection";
    public static final String SERVICE_TYPE_CRASH_REPORT = "crashReport";
    public static final String SERVICE_TYPE_DEFAULT = "default";
    public static final String TENANT = "tenant";
    public static final String VERSION = "version";
    public static final String BUILD = "build";
    // In case of on behalf of sessions only
    public static final String ONBEHALFOF_ID = "onBehalfOfId";
    public static final String USER_ID = "userId";
    public static final String USER_USERNAME = "username";

    public static final String DIAGNOSTIC_DEADLOCK_DETECTED = "diagnostic.deadlock.detected";
    public static final String DIAGNOSTIC_DEADLOCK_THREAD_COUNT = "diagnostic.deadlock.threadCount";
    /**
     * These key strings end in MB, so values recorded under them should be in megabytes.
     */
    public static final String DIAGNOSTIC_MEMORY_USED = "diagnostic.memory.usedMB";
    public static final String DIAGNOSTIC_MEMORY_TOTAL = "diagnostic.memory.totalMB";
    public static final String DIAGNOSTIC_MEMORY_MAX = "diagnostic.memory.maxMB";
    public static final String DIAGNOSTIC_THREADDUMP = "diagnostic.threadDump";
}
