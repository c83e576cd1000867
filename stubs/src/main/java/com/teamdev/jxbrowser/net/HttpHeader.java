// Stand-in for JxBrowser (embedded Chromium, not served): an HTTP header.
package com.teamdev.jxbrowser.net;

public record HttpHeader(String name, String value) {
    public static HttpHeader of(final String name, final String value) {
        return new HttpHeader(name, value);
    }
}
