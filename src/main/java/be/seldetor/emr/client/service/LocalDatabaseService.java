/*
 * Resets a local database, checks whether it is locked and unlocks it; each database is located by
 * a path and a config location.
 */
package be.seldetor.emr.client.service;

import java.io.IOException;

public interface LocalDatabaseService {
    void resetDb (final String path, final String configLocation) throws IOException;
    boolean isDbLocked(final String path, final String configLocation);
    void unlockDb(final String path, final String configLocation) throws IOException;
}
