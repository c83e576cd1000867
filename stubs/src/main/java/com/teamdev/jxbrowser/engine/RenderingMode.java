// Stand-in for JxBrowser (embedded Chromium, not served): how the engine renders.
package com.teamdev.jxbrowser.engine;

public enum RenderingMode {
    HARDWARE_ACCELERATED, OFF_SCREEN
}
