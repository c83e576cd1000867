// Stand-in for install4j's launcher and update API (the installer's runtime, not served): one available update.
package com.install4j.api.update;

public final class UpdateDescriptorEntry {
    private final String newVersion;

    public UpdateDescriptorEntry(final String newVersion) {
        this.newVersion = newVersion;
    }

    public String getNewVersion() {
        return newVersion;
    }
}
