// Stand-in for JxBrowser (embedded Chromium, not served): a URL to load with extra headers (WebView sends no extra headers).
package com.teamdev.jxbrowser.navigation;

import com.teamdev.jxbrowser.net.HttpHeader;

public record LoadUrlParams(String url) {
    public static Builder newBuilder(final String url) {
        return new Builder(url);
    }

    public static final class Builder {
        private final String url;

        private Builder(final String url) {
            this.url = url;
        }

        public Builder addExtraHeader(final HttpHeader header) {
            return this;
        }

        public LoadUrlParams build() {
            return new LoadUrlParams(url);
        }
    }
}
