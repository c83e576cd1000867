/*
 * Wraps a UUID and prints it in the standard UUID string form; a null UUID makes toString throw
 * NullPointerException.
 */
package be.seldetor.emr.dto.java;

import java.util.UUID;

public class InstallationUUID {
    private final UUID uuid;

    public InstallationUUID(final UUID uuid) {
        this.uuid = uuid;
    }

    @Override
    public String toString() {
        return uuid.toString();
    }

}
