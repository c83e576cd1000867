/*
 * Strategy with no lock and no real transaction. synchronize runs the work directly, and
 * transactional calls the action, rethrowing runtime exceptions as they are and wrapping checked
 * ones in RuntimeException.
 */
package be.seldetor.emr.client.service.impl;

import jakarta.inject.Singleton;

import java.util.concurrent.Callable;

@Singleton
public class DynamicTransactionCacheStrategy implements DynamicTransactionStrategy {

    @Override
    public void synchronize(Runnable runnable) {
        // no locking needed here
        runnable.run();
    }

    @Override
    public <T> T transactional(Callable<T> action) {
        try {
            return action.call();
        } catch (Exception e) {
            throw (e instanceof RuntimeException) ? (RuntimeException) e : new RuntimeException(e);
        }
    }
}
