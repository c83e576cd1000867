// Stand-in for JxBrowser (embedded Chromium, not served): a registered observer, which can be removed.
package com.teamdev.jxbrowser.event;

public interface Subscription {
    void unsubscribe();
}
