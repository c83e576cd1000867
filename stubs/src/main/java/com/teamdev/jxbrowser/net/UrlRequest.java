// Stand-in for JxBrowser (embedded Chromium, not served): a network request.
package com.teamdev.jxbrowser.net;

import com.teamdev.jxbrowser.browser.Browser;

import java.util.Optional;

public interface UrlRequest {
    String url();

    String method();

    ResourceType resourceType();

    Optional<Browser> browser();
}
