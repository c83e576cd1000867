/*
 * Implements EntityManagerProvider with no database: every getter returns null or false and every
 * command does nothing, so nothing is opened, stored or reset.
 */
package be.seldetor.emr.client.di.providers;

import jakarta.persistence.EntityManager;
import jakarta.persistence.EntityManagerFactory;

public class EntityManagerProviderStub implements EntityManagerProvider {
    @Override
    public EntityManager get() {
        return null;
    }

    @Override
    public EntityManagerFactory getFactory() {
        return null;
    }

    @Override
    public void closeLocalThread() {
    }

    @Override
    public void close() {
    }

    @Override
    public boolean isDatabaseOpened() {
        // Always false, so callers that check isDatabaseOpened never treat this provider as ready.
        return false;
    }

    @Override
    public void setCredentials(String username, String practice, String passKey) {
    }

    @Override
    public String getPassKey() {
        return null;
    }

    @Override
    public void reset(Throwable cause) {
    }
}
