/*
 * Guice scope that caches one instance per binding key in a shared map, so every request within
 * the current context gets the same object. Calling createScope swaps in a fresh empty map, which
 * starts a new context and drops all cached instances.
 */
package be.seldetor.emr.client.di;

import com.google.inject.Key;
import com.google.inject.Provider;
import com.google.inject.Scope;

import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentMap;
import java.util.logging.Logger;

public class ContextScope implements Scope {

    private static final Logger LOG = Logger.getLogger(ContextScope.class.getName());

    /**
     * Volatile so a map swapped in by createScope is seen by every thread.
     */
    private volatile ConcurrentMap<Key<?>, Object> values;

    public ContextScope() {
        createScope();
    }

    @Override
    public <T> Provider<T> scope(final Key<T> key, final Provider<T> unscoped) {
        return () -> {
            // Reading the field once keeps lookup and insert on the same map even if createScope
            // runs meanwhile.
            final ConcurrentMap<Key<?>, Object> current = values;
            @SuppressWarnings("unchecked") T object = (T) current.get(key);
            if (object == null) {
                final T created = unscoped.get();
                // If two threads create at once, putIfAbsent makes both return the first stored
                // instance.
                @SuppressWarnings("unchecked") final T existing = (T) current.putIfAbsent(key, created);
                object = existing != null ? existing : created;
            }
            LOG.finest("Context is returning object: " + object.toString());
            return object;
        };
    }

    protected void createScope() {
        this.values = new ConcurrentHashMap<>();
    }
}
