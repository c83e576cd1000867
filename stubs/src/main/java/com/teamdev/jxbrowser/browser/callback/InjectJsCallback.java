// Stand-in for JxBrowser (embedded Chromium, not served): called when a page has loaded in the WebView, so Java objects can be put on its window.
package com.teamdev.jxbrowser.browser.callback;

import com.teamdev.jxbrowser.frame.Frame;

@FunctionalInterface
public interface InjectJsCallback {
    Response on(Params params);

    record Params(Frame frame) {
    }

    final class Response {
        private Response() {
        }

        public static Response proceed() {
            return new Response();
        }
    }
}
