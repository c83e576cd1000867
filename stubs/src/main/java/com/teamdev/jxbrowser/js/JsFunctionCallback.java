// Stand-in for JxBrowser (embedded Chromium, not served): a Java function handed to page scripts.
package com.teamdev.jxbrowser.js;

@FunctionalInterface
public interface JsFunctionCallback {
    Object invoke(Object... args);
}
