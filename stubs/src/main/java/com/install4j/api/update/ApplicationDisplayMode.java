// Stand-in for install4j's launcher and update API (the installer's runtime, not served): how an update check shows itself.
package com.install4j.api.update;

public enum ApplicationDisplayMode {
    CONSOLE, GUI
}
