// Stand-in for JxBrowser (embedded Chromium, not served): asked to change the headers of a request (never called: WebView sends its own).
package com.teamdev.jxbrowser.net.callback;

import com.teamdev.jxbrowser.net.HttpHeader;
import com.teamdev.jxbrowser.net.UrlRequest;

import java.util.List;

@FunctionalInterface
public interface BeforeStartTransactionCallback {
    Response on(Params params);

    interface Params {
        UrlRequest urlRequest();

        List<HttpHeader> httpHeaders();
    }

    final class Response {
        private Response() {
        }

        public static Response proceed() {
            return new Response();
        }

        public static Response override(final List<HttpHeader> headers) {
            return new Response();
        }
    }
}
