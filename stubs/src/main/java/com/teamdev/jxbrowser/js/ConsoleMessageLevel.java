// Stand-in for JxBrowser (embedded Chromium, not served): levels of console messages.
package com.teamdev.jxbrowser.js;

public enum ConsoleMessageLevel {
    DEBUG, LEVEL_INFO, WARNING, LEVEL_ERROR
}
