/*
 * Entry point that prepares the JVM before JavaFX starts. The static initializer sets the logging,
 * accessibility and JXBrowser system properties and registers Bouncy Castle before the first Log4j
 * logger is created. main then merges each listed setting, letting a JVM system property replace
 * the configured value and writing the result back into Configuration. It configures proxies and
 * finally launches EMRApp, which reads the merged configuration.
 */
package be.seldetor.emr.client;

import be.seldetor.emr.client.utils.LocalhostBypassProxySelector;
import be.seldetor.emr.common.utils.Configuration;
import be.seldetor.javafx.util.OSUtility;

import java.security.Security;

import javafx.application.Application;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.bouncycastle.jce.provider.BouncyCastleProvider;

public class EMRAppMain
{

    /**
     * Assigned in the static block only after the Log4j system properties are set; it logs under
     * the EMRApp class name.
     */
    static final Logger LOG;

    /**
     * Default for the env property, which selects log4j2-dev.xml.
     */
    private static final String ENV_DEV = "dev";

    /**
     * Overridable with `-Ddatabase.directory=<pathToDb>`.
     * Otherwise, the configured directory under the user's home folder is used for storing the database.
     */
    private static final String DATABASE_DIRECTORY = "database.directory";

    /**
     * Overridable with `-DemrEndpoint=<endpointURL>`
     */
    private static final String REST_ENDPOINT = "rest.endpoint";

    /**
     * Overridable with `-Drest.loggingFilter=true`
     */
    private static final String REST_LOGGING_FILTER = "rest.loggingFilter";

    /**
     * Overridable with `-DdisableGZIP=true`
     */
    private static final String DISABLE_GZIP = "disableGZIP";

    /**
     * Overridable with `-Dmemoryleak.detection.enabled=true`
     */
    private static final String MEMORYLEAK_DETECTION_ENABLED = "memoryleak.detection.enabled";

    /**
     * Overridable with `-Dconnection.checking.enabled=true`
     */
    private static final String CONNECTION_CHECKING_ENABLED = "connection.checking.enabled";

    /**
     * Overridable with `-Dsupport.menu.options=true`
     */
    private static final String SUPPORT_MENU_OPTIONS = "support.menu.options";

    /**
     * Overridable with `-DfixedSyncThrottling=true`
     */
    private static final String FIXED_SYNC_THROTTLING = "fixedSyncThrottling";

    /**
     * Overridable with `-DonlineOnly=true`
     */
    private static final String ONLINE_ONLY = "onlineOnly";

    /**
     * Overridable with `-DsyncCheckPeriod=<value>`
     */
    private static final String SYNC_CHECK_PERIOD = "syncCheckPeriod";

    /**
     * Overridable with `-DsyncItemLimit=<value>`
     */
    private static final String SYNC_ITEM_LIMIT = "syncItemLimit";

    /**
     * Overridable with `-DminTimeBetweenSync=<value>`
     */
    private static final String MIN_TIME_BETWEEN_SYNC = "minTimeBetweenSync";

    /**
     * Overridable with `-DactivityThreshold=<value>`
     */
    private static final String ACTIVITY_THRESHOLD = "activityThreshold";

    /**
     * Overridable with `-Dmsdtat.export.manual=true`
     */
    private static final String MSDTAT_EXPORT_MANUAL = "msdtat.export.manual";

    /**
     * Like the keys above, each ntp key can be overridden in main by a system property of the same
     * name.
     */
    private static final String NTP_INTERVAL_MS = "ntp.intervalMs";

    private static final String NTP_HOST = "ntp.host";

    private static final String NTP_TIMEOUT_MS = "ntp.timeoutMs";

    private static final String USER_HOME = "user.home";
    /**
     * The only override whose system property name differs from its Configuration key.
     */
    private static final String EMR_ENDPOINT = "emrEndpoint";
    private static final String GLASS_ACCESSIBLE_FORCE = "glass.accessible.force";
    private static final String JXBROWSER_JNI_EMBEDDING_DISABLED = "jxbrowser.javafx.jni.embedding.disabled";
    private static final String JXBROWSER_NATIVE_INPUT_ENABLED = "jxbrowser.native.input.enabled";

    /**
     * Runs once when the class loads, before main; the logging manager and Log4j configuration
     * properties come first because each logging system reads them when it initializes, which
     * LogManager.getLogger below triggers for Log4j.
     */
    static
    {
        // Register 'bridge' so that java.util.logging calls are redirected to the Log4j backend
        System.setProperty("java.util.logging.manager", "org.apache.logging.log4j.jul.LogManager");

        //get the env system property to decide what configuration to use
        String env = System.getProperty("env", ENV_DEV);
        // For example, -Denv=prod selects log4j2-prod.xml; without env, the dev file is used.
        String file = "log4j2-" + env + ".xml";
        System.setProperty("log4j.configurationFile", file);

        // Always set to false before JavaFX is launched.
        System.setProperty(GLASS_ACCESSIBLE_FORCE, "false");

        // The OS checks are passed in as booleans, so both helpers can be called for either
        // platform.
        configureMacNativeWindowHandleDiscovery(OSUtility.isMac());
        configureWindowsBrowserInput(OSUtility.isWindows());

        LOG = LogManager.getLogger(EMRApp.class.getName());

        // Register the bouncy castle JCE provider for the entire application
        Security.addProvider(new BouncyCastleProvider());
    }


    /**
     * Sets the property only when true; false leaves any existing value untouched.
     */
    static void configureMacNativeWindowHandleDiscovery(final boolean isMac)
    {
        if (isMac)
        {
            // Disable JXBrowser JNI embedding on macOS
            System.setProperty(JXBROWSER_JNI_EMBEDDING_DISABLED, "true");
        }
    }

    static void configureWindowsBrowserInput(final boolean isWindows)
    {
        // An explicit -Djxbrowser.native.input.enabled value wins, because the property is written
        // only when absent.
        if (isWindows && System.getProperty(JXBROWSER_NATIVE_INPUT_ENABLED) == null)
        {
            // Disable JXBrowser native input on Windows unless explicitly configured
            System.setProperty(JXBROWSER_NATIVE_INPUT_ENABLED, "false");
        }
    }

    public static void main(final String[] args)
    {
        // Logged before any override is applied. Below, the endpoint comes from the emrEndpoint
        // system property if set, and the database directory defaults to user.home, the configured
        // name and a trailing slash; for example, /home/u with emr-db gives /home/u/emr-db/, while
        // an explicit -Ddatabase.directory is used as given.
        LOG.info("Starting {} version {}.{} of {}", Configuration.getProperty("application.title"),
                Configuration.getProperty("version"), Configuration.getProperty("revision"),
                Configuration.getProperty("timestamp"));

        //first check if we should use an system property for the emrEndpoint, default to the configured value
        Configuration.setProperty(REST_ENDPOINT, System.getProperty(EMR_ENDPOINT, Configuration.getProperty(REST_ENDPOINT)));

        //if unknown use the home folder of the system as default
        Configuration.setProperty(DATABASE_DIRECTORY, System.getProperty(DATABASE_DIRECTORY, System.getProperty(USER_HOME)
                + "/" + Configuration.getProperty(DATABASE_DIRECTORY) + "/"));

        // Each line from here on follows one pattern: a system property of the same name replaces
        // the configured value, otherwise the configured value is written back unchanged.
        Configuration.setProperty(REST_LOGGING_FILTER, System.getProperty(REST_LOGGING_FILTER, Configuration.getProperty(REST_LOGGING_FILTER)));

        Configuration.setProperty(DISABLE_GZIP, System.getProperty(DISABLE_GZIP, Configuration.getProperty(DISABLE_GZIP)));

        Configuration.setProperty(MEMORYLEAK_DETECTION_ENABLED, System.getProperty(MEMORYLEAK_DETECTION_ENABLED, Configuration.getProperty(MEMORYLEAK_DETECTION_ENABLED)));

        Configuration.setProperty(CONNECTION_CHECKING_ENABLED, System.getProperty(CONNECTION_CHECKING_ENABLED, Configuration.getProperty(CONNECTION_CHECKING_ENABLED)));

        Configuration.setProperty(SUPPORT_MENU_OPTIONS, System.getProperty(SUPPORT_MENU_OPTIONS, Configuration.getProperty(SUPPORT_MENU_OPTIONS)));

        Configuration.setProperty(FIXED_SYNC_THROTTLING, System.getProperty(FIXED_SYNC_THROTTLING, Configuration.getProperty(FIXED_SYNC_THROTTLING)));

        Configuration.setProperty(ONLINE_ONLY, System.getProperty(ONLINE_ONLY, Configuration.getProperty(ONLINE_ONLY)));

        Configuration.setProperty(SYNC_CHECK_PERIOD, System.getProperty(SYNC_CHECK_PERIOD, Configuration.getProperty(SYNC_CHECK_PERIOD)));

        Configuration.setProperty(MIN_TIME_BETWEEN_SYNC, System.getProperty(MIN_TIME_BETWEEN_SYNC, Configuration.getProperty(MIN_TIME_BETWEEN_SYNC)));

        Configuration.setProperty(SYNC_ITEM_LIMIT, System.getProperty(SYNC_ITEM_LIMIT, Configuration.getProperty(SYNC_ITEM_LIMIT)));

        Configuration.setProperty(ACTIVITY_THRESHOLD, System.getProperty(ACTIVITY_THRESHOLD, Configuration.getProperty(ACTIVITY_THRESHOLD)));

        Configuration.setProperty(MSDTAT_EXPORT_MANUAL, System.getProperty(MSDTAT_EXPORT_MANUAL, Configuration.getProperty(MSDTAT_EXPORT_MANUAL)));

        Configuration.setProperty(NTP_INTERVAL_MS, System.getProperty(NTP_INTERVAL_MS, Configuration.getProperty(NTP_INTERVAL_MS)));

        Configuration.setProperty(NTP_HOST, System.getProperty(NTP_HOST, Configuration.getProperty(NTP_HOST)));

        Configuration.setProperty(NTP_TIMEOUT_MS, System.getProperty(NTP_TIMEOUT_MS, Configuration.getProperty(NTP_TIMEOUT_MS)));

        // System.setProperty throws NullPointerException for a null value, so
        // jxbrowser.logging.level must be present in the configuration.
        System.setProperty("jxbrowser.logging.level", Configuration.getProperty("jxbrowser.logging.level"));

        // The proxy setup and all merged settings are in place before launch, because EMRApp reads
        // them while starting.
        initProxy();

        // Does not return until the JavaFX application exits.
        Application.launch(EMRApp.class, args);
    }

    private static void initProxy()
    {
        // On Linux only a warning is logged and no proxy setting changes.
        if (OSUtility.isLinux())
            LOG.warn("Proxies not supported on Linux - see CAEMR-5341");
        else
        {
            // System proxies are enabled before LocalhostBypassProxySelector is installed.
            System.setProperty("java.net.useSystemProxies", "true");
            LocalhostBypassProxySelector.install();
        }
    }

}
