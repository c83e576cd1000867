// Stand-in for JxBrowser (embedded Chromium, not served): asked when the WebView goes to a new location; ignore() stops that load.
package com.teamdev.jxbrowser.navigation.callback;

@FunctionalInterface
public interface StartNavigationCallback {
    Response on(Params params);

    record Params(String url, boolean isMainFrame) {
    }

    final class Response {
        private final boolean start;

        private Response(final boolean start) {
            this.start = start;
        }

        public static Response start() {
            return new Response(true);
        }

        public static Response ignore() {
            return new Response(false);
        }

        public boolean isStart() {
            return start;
        }
    }
}
