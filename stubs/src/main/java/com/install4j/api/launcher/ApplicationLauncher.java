// Stand-in for install4j's launcher and update API (the installer's runtime, not served): starts an installer application such as the update downloader.
package com.install4j.api.launcher;

import java.io.IOException;

public final class ApplicationLauncher {
    private ApplicationLauncher() {
    }

    public static void launchApplication(final String applicationId, final String[] arguments, final boolean blocking,
            final Callback callback) throws IOException {
        throw new IOException("No installer runtime: application " + applicationId + " cannot be launched");
    }

    public interface Callback {
        void exited(int exitValue);

        void prepareShutdown();
    }
}
