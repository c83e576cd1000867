// Stand-in for install4j's launcher and update API (the installer's runtime, not served): checks for updates: without an installer there is never one.
package com.install4j.api.update;

public final class UpdateChecker {
    private UpdateChecker() {
    }

    public static boolean isUpdateScheduled() {
        return false;
    }

    public static UpdateDescriptor getUpdateDescriptor(final UpdateCheckRequest request) {
        return new UpdateDescriptor(null);
    }
}
