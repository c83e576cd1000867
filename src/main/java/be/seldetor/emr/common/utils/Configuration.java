/*
 * Serves application settings from classpath property files, loaded once on first access and
 * cached in a shared static Properties object. The files load in order: the default file, then the
 * environment-specific file, then the test and TestFX files when those modes are on, so later
 * files override earlier keys. The typed getters, the list getter and the placeholder getter all
 * go through getProperty, which expands a leading '~' to the home directory and falls back to the
 * default when loading fails. Test modes must be set before the first property read, because the
 * cache is never rebuilt afterwards.
 */
package be.seldetor.emr.common.utils;

import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public final class Configuration {
    private static final Logger LOG = LogManager.getLogger(Configuration.class);

    private static final String ENV_PLACEHOLDER = "%ENV%";
    private static final String DEFAULT_CONFIG = "/application.properties";
    private static final String ENVIRONMENTAL_SPECIFIC_CONFIG = "/application-" + ENV_PLACEHOLDER + ".properties";
    private static final String TEST_CONFIG = "/test.properties";
    private static final String TESTFX_CONFIG = "/testfx.properties";

    private static final Pattern CONTEXT_PATTERN = Pattern.compile("\\{([^}]*)\\}");

    /**
     * Stays null until getProperties finishes all loads, so a failed load leaves it null and the
     * next read retries.
     */
    private static Properties properties = null;
    private static boolean testMode;
    private static boolean testfxMode;

    private Configuration() {
        // utility class
    }

    public static String getProperty(final String key, final String defaultValue) {
        if (key == null) {
            return resolveSpecialSigns(defaultValue);
        }
        try {
            Properties p = getProperties();
            return resolveSpecialSigns(p.getProperty(key, defaultValue));
        } catch (IOException e) {
            LOG.error("IOException : %s, returning default value".formatted(e.getMessage()), e);
            return resolveSpecialSigns(defaultValue);
        }
    }

    /**
     * Only a leading '~' is replaced, with user.home or, if that is empty, the USERPROFILE
     * variable. quoteReplacement keeps backslashes and '$' in a path from being read as
     * replacement syntax. Example: '~/data' with home '/home/u' becomes '/home/u/data'.
     */
    private static String resolveSpecialSigns(final String property) {
        if (property != null && property.startsWith("~")) {
            String homedirectory = System.getProperty("user.home");
            if (homedirectory == null || homedirectory.isEmpty()) {
                homedirectory = System.getenv("USERPROFILE");
            }
            return property.replaceFirst("~", Matcher.quoteReplacement(homedirectory));
        }
        return property;
    }

    public static Long getLongProperty(final String key, final Long deafaultValue) {
        // A null default throws NullPointerException at toString, and a stored value that is not a
        // number throws NumberFormatException.
        return Long.valueOf(getProperty(key, deafaultValue.toString()));
    }
    
    public static Double getDoubleProperty(final String key, final Double deafaultValue) {
        return Double.valueOf(getProperty(key, deafaultValue.toString()));
    }

    public static Long getLongProperty(final String key) {
        // Without a default, a missing key passes null to Long.valueOf, which throws
        // NumberFormatException.
        return Long.valueOf(getProperty(key, null));
    }

    public static Integer getIntegerProperty(final String key, final Integer defaultValue) {
        return Integer.valueOf(getProperty(key, defaultValue.toString()));
    }
    
    public static Boolean getBooleanProperty(final String key, final Boolean defaultValue) {
        return Boolean.valueOf(getProperty(key, defaultValue.toString()));
    }

    public static String getProperty(final String key) {
        return getProperty(key, null);
    }

    public static String[] getProperties(final String key) {
        final String properties = getProperty(key, null);
        if (properties == null) {
            return null;
        }
        // Parts are not trimmed, so 'a, b' gives 'a' and ' b'.
        return properties.split(",");
    }

    public static String getPropertyWithContext(final String key, final Object... context) {
        String value = getProperty(key);
        if (value == null) {
            return null;
        }
        // Placeholders are filled by position, not by the text inside the braces: 'Dear {name} at
        // {x}' with context ("A") becomes 'Dear A at '. The template is scanned once, so inserted
        // text is never read as a placeholder.
        final Matcher m = CONTEXT_PATTERN.matcher(value);
        final StringBuilder sb = new StringBuilder();
        int i = 0;
        while(m.find()) {
            if (context != null && i < context.length) {
                final Object object = context[i];
                m.appendReplacement(sb, object == null ? "" : Matcher.quoteReplacement(object.toString()));  
            } else {
                m.appendReplacement(sb, "");
            }
            i++;
        }
        m.appendTail(sb);

        return sb.toString();
    }

    public static synchronized void setProperty(final String key, final String value) {
        try {
            // Changes only the in-memory cache, never the files, and a null key or value makes
            // Properties throw NullPointerException.
            getProperties().put(key, value);
        } catch (IOException e) {
            LOG.error("Could not set property: [%s] with value [%s]".formatted(key, value), e);
        }
    }

    public static boolean containsKey(final String key) {
        try {
            return getProperties().containsKey(key);
        } catch (IOException e) {
            LOG.error("IOException : %s, can't load the property".formatted(e.getMessage()), e);
            return false;
        }
    }

    public static boolean isTestMode() {
        return testMode;
    }

    public static void setTestMode(final boolean testMode) {
        Configuration.testMode = testMode;
    }
    
    public static boolean isTestfxMode() {
        return testfxMode;
    }
    
    public static void setTestfxMode(final boolean testfxMode) {
        Configuration.testfxMode = testfxMode;
    }

    private static synchronized Properties getProperties() throws IOException {
        if (properties == null) {
            final Properties props = new Properties();
            load(DEFAULT_CONFIG, props);
            load(ENVIRONMENTAL_SPECIFIC_CONFIG, props);
            if (isTestMode()) {
                load(TEST_CONFIG, props);
            }
            if (isTestfxMode()) {
                load(TESTFX_CONFIG, props);
            }
            properties = props;
        }
        return properties;
    }

    /**
     * A missing resource is only logged, so absent environment or test files are allowed. A read
     * error propagates and aborts the whole load.
     */
    private static void load(String file, final Properties properties) throws IOException {
        file = file.replace(ENV_PLACEHOLDER, Environment.getCurrentEnvironment().getName());
        LOG.debug("Trying to load properties from file [{}]", file);
        try (InputStream is = Configuration.class.getResourceAsStream(file)) {
            if (is != null) {
                properties.load(is);
                LOG.info("Loaded properties from file [{}]", file);
            } else {
                LOG.warn("Failed to load properties from file [{}]", file);
            }
        }
    }
}
