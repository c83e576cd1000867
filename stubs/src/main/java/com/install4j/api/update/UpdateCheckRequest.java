// Stand-in for install4j's launcher and update API (the installer's runtime, not served): a request to check an updates URL.
package com.install4j.api.update;

public final class UpdateCheckRequest {
    private final String url;
    private ApplicationDisplayMode applicationDisplayMode = ApplicationDisplayMode.GUI;

    public UpdateCheckRequest(final String url) {
        this.url = url;
    }

    public UpdateCheckRequest applicationDisplayMode(final ApplicationDisplayMode mode) {
        this.applicationDisplayMode = mode;
        return this;
    }

    public String getUrl() {
        return url;
    }

    public ApplicationDisplayMode getApplicationDisplayMode() {
        return applicationDisplayMode;
    }
}
