// Stand-in for JxBrowser (embedded Chromium, not served): facts about the operating system.
package com.teamdev.jxbrowser.os;

public final class Environment {
    private Environment() {
    }

    public static boolean isWindows() {
        return System.getProperty("os.name", "").startsWith("Windows");
    }
}
