/*
 * Lazily opens one EntityManagerFactory per instance and gives each thread its own EntityManager
 * through a ThreadLocal. Subclasses supply the connection properties, build and validate the
 * factory, and attach listeners, and getFactory runs these steps in that order. On failure, the
 * instance either simply discards its state or first sends an H2 SHUTDOWN and then discards it.
 * clear() resets the factory and both ThreadLocals, so the next get() starts over from a new
 * factory.
 */
package be.seldetor.emr.client.di.providers;

import jakarta.inject.Provider;
import jakarta.persistence.EntityManager;
import jakarta.persistence.EntityManagerFactory;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.SQLException;
import java.util.Properties;
import java.util.concurrent.atomic.AtomicInteger;

import javax.sql.DataSource;

import org.flywaydb.core.internal.util.jdbc.DriverDataSource;
import org.h2.mvstore.MVStoreException;
import org.hibernate.engine.jdbc.connections.spi.ConnectionProvider;
import org.hibernate.engine.spi.SessionFactoryImplementor;

public abstract class EntityManagerProviderBase implements Provider<EntityManager> {

    /**
     * The counter is static and shared by all instances, so isShutdownInProgress reports a
     * SHUTDOWN running anywhere in the process.
     */
    private static final AtomicInteger SHUTDOWNS_IN_PROGRESS = new AtomicInteger();

    protected EntityManagerFactory entityMgrFactory;

    /**
     * This ThreadLocal is created lazily and set back to null by clear(); its initializer opens
     * this thread's manager from getFactory().
     */
    private ThreadLocal<EntityManager> entityManagerPool;

    private ThreadLocal<Boolean> hasEntityManagerPool;

    public synchronized EntityManagerFactory getFactory() {
        if (entityMgrFactory == null) {
            EntityManagerFactory entityMgrFactory = null;
            try {
                // The half-built factory is kept in a local variable, so the field is assigned
                // only after validation and listener setup succeed and isDatabaseOpened stays
                // false on any failure.
                Properties options = prepare();

                entityMgrFactory = createFactory(options);

                validateFactory(entityMgrFactory);

                setListeners(entityMgrFactory);

                this.entityMgrFactory = entityMgrFactory;
            }
            catch (RuntimeException e) {
                // The field is still null at this point, so forceShutdown always takes the
                // new-connection path here; the original exception is rethrown in both branches.
                if (entityMgrFactory != null) {
                    try {
                        entityMgrFactory.close();
                    } catch (RuntimeException closeException) {
                        e.addSuppressed(closeException);
                    }
                }
                if (isUnopenableDatabase(e)) {
                    clear();
                } else {
                    try {
                        forceShutdown();
                    } catch (RuntimeException shutdownException) {
                        e.addSuppressed(shutdownException);
                    }
                }
                throw e;
            }
        }
        return entityMgrFactory;
    }

    protected abstract void setListeners(final EntityManagerFactory entityManagerFactory);

    /**
     * Walks the entire cause chain, so a matching exception wrapped several levels deep by
     * Hibernate or JPA still counts.
     */
    static boolean isUnopenableDatabase(final Throwable t) {
        Throwable cause = t;
        while (cause != null) {
            if (cause instanceof MVStoreException) {
                return true;
            } else if (cause instanceof SQLException) {
                SQLException sqlException = (SQLException) cause;
                // H2 error codes
                if (sqlException.getErrorCode() == 90030
                        || sqlException.getErrorCode() == 90049) {
                    return true;
                }
            }
            cause = cause.getCause();
        }
        return false;
    }

    @Override
    public EntityManager get() {
        try {
            final ThreadLocal<EntityManager> entityManagerPool = getEntityManagerPool();
            EntityManager entityManager = entityManagerPool.get();

            // A manager closed by its caller stays in the ThreadLocal; removing it makes the next
            // get() run the initializer and open a fresh one.
            if (!entityManager.isOpen()) {
                entityManagerPool.remove();
                entityManager = entityManagerPool.get();
            }
            assert entityManager.isOpen();
            getHasEntityManagerPool().set(true);
            return entityManager;
        } catch (RuntimeException e) {
            // close() shuts down only when a factory exists, so a failure inside getFactory adds
            // nothing here; if closing fails, its message is thrown with the original error as
            // cause.
            try {
                close();
            }
            catch (RuntimeException shutdownException) {
                throw new RuntimeException(shutdownException.getLocalizedMessage(), e);
            }
            throw e;
        }
    }

    public void closeLocalThread() {

        // Without this check, entityManagerPool.get() would run the initializer and open a factory
        // and a manager only to close them.
        if (!has()) {
            return;
        }

        final ThreadLocal<EntityManager> entityManagerPool = getEntityManagerPool();
        EntityManager entityManager = entityManagerPool.get();

        if (entityManager.isOpen()) {
            entityManager.close();
        }

        entityManagerPool.remove();

        getHasEntityManagerPool().remove();
    }

    public synchronized void close() {

        if (isDatabaseOpened()) {
            forceShutdown();
        }
    }

    public boolean isDatabaseOpened() {

        return entityMgrFactory != null;
    }


    /**
     * Synchronized so that concurrent first calls share one ThreadLocal; the initializer's call to
     * getFactory re-enters the same monitor, which Java allows.
     */
    protected synchronized ThreadLocal<EntityManager> getEntityManagerPool() {
        if (entityManagerPool == null) {
            entityManagerPool = ThreadLocal.withInitial(() -> {
                EntityManagerFactory factory = getFactory();
                return factory.createEntityManager();
            });
        }
        return entityManagerPool;
    }


    protected synchronized ThreadLocal<Boolean> getHasEntityManagerPool() {
        if (hasEntityManagerPool == null) {
            hasEntityManagerPool = ThreadLocal.withInitial(() -> {
                return false;
            });
        }
        return hasEntityManagerPool;
    }

    protected boolean has() {
        return isDatabaseOpened() && getHasEntityManagerPool().get();
    }

    /**
     * Dropping the ThreadLocals abandons every thread's manager from the old factory; each thread
     * then gets a new one on its next get().
     */
    protected synchronized void clear() {
        final EntityManagerFactory factory = entityMgrFactory;
        if (factory != null) {
            factory.close();
        }
        entityMgrFactory = null;
        entityManagerPool = null;
        hasEntityManagerPool = null;
    }

    protected synchronized void shutdown(final DataSource dataSource) {
        try (Connection connection = dataSource.getConnection()) {
            executeShutdown(connection);
        }
        catch (SQLException e) {
            throw new RuntimeException(e);
        }
    }


    public static boolean isShutdownInProgress() {

        return SHUTDOWNS_IN_PROGRESS.get() > 0;
    }

    private static void executeShutdown(final Connection connection) throws SQLException {
        // The decrement sits in finally so the counter stays balanced when the statement throws:
        // one running SHUTDOWN reads 1 and goes back to 0 afterwards.
        SHUTDOWNS_IN_PROGRESS.incrementAndGet();
        try (PreparedStatement statement = connection.prepareStatement("SHUTDOWN")) {
            statement.execute();
        }
        finally {
            SHUTDOWNS_IN_PROGRESS.decrementAndGet();
        }
    }

    protected abstract Properties getConnectionProperties();

    protected Properties prepare() {

        return getConnectionProperties();
    }

    protected abstract EntityManagerFactory createFactory(final Properties options);

    protected abstract void validateFactory(EntityManagerFactory entityManagerFactory);

    /**
     * Borrows a connection from the factory's own pool when a factory exists, otherwise opens a
     * one-off connection, and clears state once the shutdown returns.
     */
    private void forceShutdown() {
        final EntityManagerFactory factory = entityMgrFactory;
        if (factory != null) {
            shutdownViaPooledConnection(factory);
        } else {
            shutdownViaNewConnection();
        }
        clear();
    }

    /**
     * The ConnectionProvider is taken from Hibernate's service registry, so SHUTDOWN runs on a
     * connection of the live factory; an SQLException is rethrown unchecked.
     */
    protected void shutdownViaPooledConnection(final EntityManagerFactory factory) {

        ConnectionProvider connectionProvider = factory.unwrap(SessionFactoryImplementor.class)
                .getServiceRegistry()
                .getService(ConnectionProvider.class);

        try (Connection connection = connectionProvider.getConnection()) {
            executeShutdown(connection);
        }
        catch (SQLException e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * Used when no factory exists to lend a connection; it builds a DataSource from the subclass's
     * URL and password with the user name shown.
     */
    protected void shutdownViaNewConnection() {

        Properties options = getConnectionProperties();
        DataSource dataSource = new DriverDataSource(Thread.currentThread().getContextClassLoader(),
                null,
                options.getProperty("hibernate.connection.url"),
                "sa",
                options.getProperty("hibernate.connection.password"));
        shutdown(dataSource);
    }
}
