/*
 * Declares a Guice provider of EntityManager instances that also exposes its EntityManagerFactory,
 * per-thread cleanup, database credentials, a reset taking the triggering error, and closing
 * through Closeable.
 */
package be.seldetor.emr.client.di.providers;

import com.google.inject.Provider;

import jakarta.persistence.EntityManager;
import jakarta.persistence.EntityManagerFactory;

import java.io.Closeable;

public interface EntityManagerProvider extends Provider<EntityManager>, Closeable {

    EntityManagerFactory getFactory();
    void closeLocalThread();

    boolean isDatabaseOpened();

    void setCredentials(final String username, final String key, final String passKey);

    String getPassKey();

    void reset(final Throwable resetThrowable) ;
}
