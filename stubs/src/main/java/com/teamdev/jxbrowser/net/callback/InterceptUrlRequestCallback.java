// Stand-in for JxBrowser (embedded Chromium, not served): asked to answer a request in Java (for the schemes an engine adds, not for http and https).
package com.teamdev.jxbrowser.net.callback;

import com.teamdev.jxbrowser.net.UrlRequest;
import com.teamdev.jxbrowser.net.UrlRequestJob;

@FunctionalInterface
public interface InterceptUrlRequestCallback {
    Response on(Params params);

    interface Params {
        UrlRequest urlRequest();

        UrlRequestJob newUrlRequestJob(UrlRequestJob.Options options);
    }

    final class Response {
        private Response() {
        }

        public static Response proceed() {
            return new Response();
        }

        public static Response intercept(final UrlRequestJob job) {
            return new Response();
        }
    }
}
