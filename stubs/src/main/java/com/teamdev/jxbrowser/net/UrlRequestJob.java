// Stand-in for JxBrowser (embedded Chromium, not served): the Java answer to an intercepted request.
package com.teamdev.jxbrowser.net;

import java.util.ArrayList;
import java.util.List;

public interface UrlRequestJob {
    void write(byte[] data);

    void complete();

    record Options(HttpStatus status, List<HttpHeader> httpHeaders) {
        public static Builder newBuilder(final HttpStatus status) {
            return new Builder(status);
        }

        public static final class Builder {
            private final HttpStatus status;
            private final List<HttpHeader> headers = new ArrayList<>();

            private Builder(final HttpStatus status) {
                this.status = status;
            }

            public Builder addHttpHeader(final HttpHeader header) {
                headers.add(header);
                return this;
            }

            public Options build() {
                return new Options(status, List.copyOf(headers));
            }
        }
    }
}
