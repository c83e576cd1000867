// Stand-in for JxBrowser (embedded Chromium, not served): the BrowserClosed event.
package com.teamdev.jxbrowser.browser.event;

public record BrowserClosed(com.teamdev.jxbrowser.browser.Browser browser) {
}
