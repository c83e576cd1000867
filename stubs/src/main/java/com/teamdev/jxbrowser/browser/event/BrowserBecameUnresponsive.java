// Stand-in for JxBrowser (embedded Chromium, not served): the BrowserBecameUnresponsive event.
package com.teamdev.jxbrowser.browser.event;

public record BrowserBecameUnresponsive(com.teamdev.jxbrowser.browser.Browser browser) {
}
