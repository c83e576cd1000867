// Stand-in for JxBrowser (embedded Chromium, not served): the options an engine is started with.
package com.teamdev.jxbrowser.engine;

import com.teamdev.jxbrowser.net.Scheme;
import com.teamdev.jxbrowser.net.SchemeHandlers;
import com.teamdev.jxbrowser.net.callback.InterceptUrlRequestCallback;

import java.nio.file.Path;

public record EngineOptions(RenderingMode renderingMode, Path userDataDir) {
    public static Builder newBuilder(final RenderingMode renderingMode) {
        return new Builder(renderingMode);
    }

    /** Chromium switches, licence key, GPU and incognito settings have no meaning for WebView and are dropped. */
    public static final class Builder {
        private final RenderingMode renderingMode;
        private Path userDataDir;

        private Builder(final RenderingMode renderingMode) {
            this.renderingMode = renderingMode;
        }

        public Builder userDataDir(final Path dir) {
            this.userDataDir = dir;
            return this;
        }

        public Builder licenseKey(final String key) {
            return this;
        }

        public Builder addSwitch(final String chromiumSwitch) {
            return this;
        }

        public Builder disableGpu() {
            return this;
        }

        public Builder enableIncognito() {
            return this;
        }

        public Builder addScheme(final Scheme scheme, final InterceptUrlRequestCallback callback) {
            // The scheme is registered at once, before build() and whether or not an engine is
            // made, rather than for the engine built from these options.
            SchemeHandlers.register(scheme, callback);
            return this;
        }

        public EngineOptions build() {
            return new EngineOptions(renderingMode, userDataDir);
        }
    }
}
