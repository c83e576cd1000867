/*
 * Persistence-backed strategy. synchronize serialises callers on the EntityManagerFactory of an
 * injected EntityManager, and transactional runs the action through the transactional helper
 * inherited from ServiceBase.
 */
package be.seldetor.emr.client.service.impl;

import com.google.inject.Injector;

import jakarta.inject.Inject;
import jakarta.inject.Singleton;
import jakarta.persistence.EntityManager;

import java.util.concurrent.Callable;

@Singleton
public class DynamicTransactionDaoStrategy extends ServiceBase implements DynamicTransactionStrategy {

    protected final Injector injector;

    @Inject
    public DynamicTransactionDaoStrategy(Injector injector) {
        this.injector = injector;
    }

    @Override
    public void synchronize(Runnable runnable) {
        final EntityManager em = injector.getInstance(EntityManager.class);

        // Locking the factory instead of the EntityManager makes callers whose EntityManagers
        // share that factory wait on one monitor.
        synchronized (em.getEntityManagerFactory()) {
            runnable.run();
        }
    }

    @Override
    public <T> T transactional(Callable<T> action) {
        final EntityManager em = injector.getInstance(EntityManager.class);

        return transactional(em, action);
    }

}
