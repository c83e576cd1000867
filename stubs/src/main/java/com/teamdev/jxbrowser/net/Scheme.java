// Stand-in for JxBrowser (embedded Chromium, not served): a URL scheme.
package com.teamdev.jxbrowser.net;

public record Scheme(String name) {
    public static final Scheme HTTP = of("http");
    public static final Scheme HTTPS = of("https");

    public static Scheme of(final String name) {
        return new Scheme(name);
    }
}
