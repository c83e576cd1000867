/*
 * Supplies the lock and transaction scope used by dynamic record item syncing.
 */
package be.seldetor.emr.client.service.impl;

import java.util.concurrent.Callable;

public interface DynamicTransactionStrategy {

    void synchronize(Runnable runnable);

    <T> T transactional(Callable<T> action);
}
