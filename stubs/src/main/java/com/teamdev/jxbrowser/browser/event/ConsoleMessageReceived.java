// Stand-in for JxBrowser (embedded Chromium, not served): a console message of a page (WebView reports none, so it never fires).
package com.teamdev.jxbrowser.browser.event;

import com.teamdev.jxbrowser.js.ConsoleMessageLevel;

public record ConsoleMessageReceived(ConsoleMessage consoleMessage) {
    public record ConsoleMessage(ConsoleMessageLevel level, String message) {
    }
}
