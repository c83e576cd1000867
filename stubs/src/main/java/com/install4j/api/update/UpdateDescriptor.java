// Stand-in for install4j's launcher and update API (the installer's runtime, not served): the answer of an update check.
package com.install4j.api.update;

public final class UpdateDescriptor {
    private final UpdateDescriptorEntry possibleUpdateEntry;

    public UpdateDescriptor(final UpdateDescriptorEntry possibleUpdateEntry) {
        this.possibleUpdateEntry = possibleUpdateEntry;
    }

    /** The newer version for this installation, or null when there is none. */
    public UpdateDescriptorEntry getPossibleUpdateEntry() {
        return possibleUpdateEntry;
    }
}
