/*
 * Static helpers that keep the SLF4J MDC, which is per thread, filled with the keys the JSON
 * layouts copy into each log line: version and build, the current principal with its user, tenant,
 * caregiver and organization details, a correlation id, an error id and the application name and
 * version. updatePrincipal accepts several principal shapes and unwraps holders and Authentication
 * tokens until it reaches a LoggablePrincipal, a plain object or null. setApplication keeps
 * ApplicationContextHolder in step with the MDC, and clearMDC resets principal, correlation and
 * application state together, as the callable decorators do when each task ends.
 */
package be.seldetor.commons.core.logging;

import be.seldetor.commons.core.context.Application;
import be.seldetor.commons.core.context.ApplicationContextHolder;

import java.util.Map;
import java.util.UUID;

import org.apache.commons.lang3.StringUtils;
import org.apache.commons.lang3.Validate;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.slf4j.MDC;
import org.springframework.security.core.Authentication;

public final class LogContext {

    private static final Logger LOGGER = LoggerFactory.getLogger(LogContext.class);

    private LogContext() {
    }

    /**
     * Both values must be non-blank, otherwise Validate throws before anything is stored.
     */
    public static void initialize(final String version, final String build) {
        Validate.notBlank(version);
        Validate.notBlank(build);

        MDC.put("version", version);
        MDC.put("build", build);
    }

    /**
     * Branch order matters for objects implementing several types: LoggablePrincipal wins over
     * LoggablePrincipalHolder, which wins over Authentication; anything else is logged by its
     * toString.
     */
    public static void updatePrincipal(final Object source) {
        if (source == null) {
            clearLoggablePrincipal();

        } else if (source instanceof LoggablePrincipal) {
            setFields((LoggablePrincipal) source);

        } else if (source instanceof LoggablePrincipalHolder) {
            // Holder and Authentication branches recurse through updatePrincipal, so a null inner
            // principal clears the keys and a nested holder is unwrapped again.
            updateFromHolder((LoggablePrincipalHolder) source);

        } else if (source instanceof Authentication) {
            updateFromAuthentication((Authentication) source);

        } else {
            setSimpleContext(source);

        }
    }

    /**
     * Removes every principal key, so switching principals never leaves details of the previous
     * one behind.
     */
    private static void clearLoggablePrincipal() {
        MDC.remove("principal");
        MDC.remove("principalLabel");
        MDC.remove("principalSource");

        MDC.remove("userId");
        MDC.remove("userLabel");
        MDC.remove("tenantId");
        MDC.remove("tenantLabel");
        MDC.remove("caregiverId");
        MDC.remove("caregiverLabel");
        MDC.remove("organizationId");
        MDC.remove("organizationLabel");
    }

    private static void updateFromHolder(final LoggablePrincipalHolder holder) {
        updatePrincipal(holder.getLoggablePrincipal());
    }

    private static void updateFromAuthentication(final Authentication token) {
        updatePrincipal(token.getPrincipal());
    }

    private static void setSimpleContext(final Object principal) {
        clearLoggablePrincipal();

        // A plain object supplies both id and label from toString, and principalSource stays
        // unset.
        MDC.put("principal", principal.toString());
        MDC.put("principalLabel", principal.toString());
    }

    private static void setFields(final LoggablePrincipal loggablePrincipal) {
        // Clearing comes first, so if a required value is blank Validate throws with the previous
        // principal already gone and only the keys before the failing one set.
        clearLoggablePrincipal();

        MDC.put("principal", Validate.notBlank(loggablePrincipal.getPrincipalId()));
        MDC.put("principalLabel", Validate.notBlank(loggablePrincipal.getPrincipalLabel()));
        MDC.put("principalSource", Validate.notBlank(loggablePrincipal.getPrincipalSource()));

        setField("userId", loggablePrincipal.getUserId());
        setField("userLabel", loggablePrincipal.getUserLabel());
        setField("tenantId", loggablePrincipal.getTenantId());
        setField("tenantLabel", loggablePrincipal.getTenantLabel());
        setField("caregiverId", loggablePrincipal.getCaregiverId());
        setField("caregiverLabel", loggablePrincipal.getCaregiverLabel());
        setField("organizationId", loggablePrincipal.getOrganizationId());
        setField("organizationLabel", loggablePrincipal.getOrganizationLabel());
    }

    /**
     * Null removes the key, while a non-null blank value makes Validate throw.
     */
    private static void setField(final String name, final String value) {
        if (value != null) {
            MDC.put(name, Validate.notBlank(value));

        } else {
            MDC.remove(name);

        }
    }

    /**
     * A random UUID string is always 36 characters, which fits the limit the String variant
     * enforces.
     */
    public static void setCorrelationId() {
        String existingCorrelationId = getCorrelationId();
        String correlationId = UUID.randomUUID().toString();
        // Replacing an existing id is logged, so both ids can be linked when reading the logs.
        if (existingCorrelationId != null) {
            LOGGER.info("Changing correlation id of log context from [{}] to [{}]", existingCorrelationId, correlationId);
        }

        MDC.put("correlationId", correlationId);
    }

    public static String getCorrelationId() {
        return MDC.get("correlationId");
    }

    public static void setCorrelationId(final String correlationId) {
        // Blank values and values over 36 characters are rejected; StringUtils.length reports 0
        // for null, so a null id gives "length is 0".
        if (StringUtils.isBlank(correlationId) || correlationId.length() > 36) {
            throw new IllegalArgumentException("Correlation Id does not respect the format limitations: length is "
                    + StringUtils.length(correlationId));
        }

        String existingCorrelationId = getCorrelationId();
        if (existingCorrelationId != null) {
            LOGGER.info("Changing correlation id of log context from [{}] to [{}]", existingCorrelationId, correlationId);
        }

        MDC.put("correlationId", correlationId);
    }

    public static void clearCorrelationId() {
        MDC.remove("correlationId");
    }

    /**
     * Same non-blank, 36-character rule as the correlation id; clearMDC leaves this key alone,
     * only clearErrorId removes it.
     */
    public static void setErrorId(final String errorId) {
        if (StringUtils.isBlank(errorId) || errorId.length() > 36) {
            throw new IllegalArgumentException("Error Id does not respect the format limitations: length is "
                    + StringUtils.length(errorId));
        }

        MDC.put("errorId", errorId);
    }

    public static void clearErrorId() {
        MDC.remove("errorId");
    }

    /**
     * Null clears both the holder and the MDC keys; otherwise the holder is set first and Validate
     * then requires a non-blank name and version.
     */
    public static void setApplication(final Application application) {
        if (application == null) {
            ApplicationContextHolder.clearApplication();

            MDC.remove("applicationName");
            MDC.remove("applicationVersion");

        } else {
            ApplicationContextHolder.setApplication(application);

            MDC.put("applicationName", Validate.notBlank(application.getName()));
            MDC.put("applicationVersion", Validate.notBlank(application.getVersion()));

        }
    }

    /**
     * Version, build and errorId are not touched, so those survive from one task to the next on
     * the same thread.
     */
    public static void clearMDC() {
        clearLoggablePrincipal();

        MDC.remove("correlationId");
        MDC.remove("applicationName");
        MDC.remove("applicationVersion");

        ApplicationContextHolder.clearApplication();
    }

    /**
     * Package-private so the callable decorators can capture one thread's MDC and replay it on
     * another.
     */
    static Map<String, String> getContextMap() {
        return MDC.getCopyOfContextMap();
    }

    static void setContextMap(final Map<String, String> contextMap) {
        MDC.setContextMap(contextMap);
    }

}
