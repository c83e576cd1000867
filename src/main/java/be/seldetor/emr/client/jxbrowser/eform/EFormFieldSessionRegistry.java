/*
 * Keeps a weak pointer to the EFormFieldAgent of the current eForm tab, shared application-wide as
 * a Guice singleton. register replaces it, clear empties it only while the given agent is still
 * current, and current hands it out only while that agent's browser is alive.
 */
package be.seldetor.emr.client.jxbrowser.eform;

import com.google.inject.Singleton;

import java.lang.ref.WeakReference;
import java.util.Optional;

/**
 * Tracks the {@link EFormFieldAgent} of the <em>current</em> eForm tab.
 *
 * <p>Holds a WeakReference, never a strong one, so the registry never keeps an agent or its
 * embedded browser alive.
 */
@Singleton
public class EFormFieldSessionRegistry {

    private volatile WeakReference<EFormFieldAgent> current = new WeakReference<>(null);

    /** Makes {@code agent} the current tab's agent. */
    public void register(final EFormFieldAgent agent) {
        current = new WeakReference<>(agent);
    }

    /** Clears the registration - only if it still holds {@code agent}. */
    public void clear(final EFormFieldAgent agent) {
        // Compares by identity, so a tab that closes after another tab has registered leaves the
        // newer agent in place.
        if (current.get() == agent) {
            current = new WeakReference<>(null);
        }
    }

    /** The live agent of the current tab, or empty when none is registered or its browser was closed. */
    public Optional<EFormFieldAgent> current() {
        return Optional.ofNullable(current.get()).filter(EFormFieldAgent::isAlive);
    }

}
