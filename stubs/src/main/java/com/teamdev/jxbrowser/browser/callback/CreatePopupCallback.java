// Stand-in for JxBrowser (embedded Chromium, not served): asked before a popup opens (never called: WebView opens popups in the same view).
package com.teamdev.jxbrowser.browser.callback;

@FunctionalInterface
public interface CreatePopupCallback {
    Response on(Params params);

    interface Params {
        String targetUrl();
    }

    final class Response {
        private Response() {
        }

        public static Response create() {
            return new Response();
        }

        public static Response suppress() {
            return new Response();
        }
    }
}
