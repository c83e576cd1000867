// Stand-in for JxBrowser (embedded Chromium, not served): the colour theme of the engine.
package com.teamdev.jxbrowser.engine;

public enum Theme {
    LIGHT, DARK
}
