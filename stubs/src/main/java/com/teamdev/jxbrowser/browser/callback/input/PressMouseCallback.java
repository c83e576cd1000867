// Stand-in for JxBrowser (embedded Chromium, not served): asked when the mouse is pressed in a page (never called).
package com.teamdev.jxbrowser.browser.callback.input;

@FunctionalInterface
public interface PressMouseCallback {
    Response on(Object params);

    final class Response {
        private Response() {
        }

        public static Response proceed() {
            return new Response();
        }
    }
}
