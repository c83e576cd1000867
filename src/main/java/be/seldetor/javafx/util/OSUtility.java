/*
 * Tells which operating system the JVM runs on, read from the os.name system property.
 */
package be.seldetor.javafx.util;

import java.util.Locale;

public final class OSUtility {

    private static final String OS = System.getProperty("os.name", "").toLowerCase(Locale.ROOT);

    private OSUtility() {
    }

    public static boolean isWindows() {
        return OS.startsWith("windows");
    }

    public static boolean isMac() {
        return OS.startsWith("mac");
    }

    public static boolean isLinux() {
        return OS.contains("linux");
    }
}
