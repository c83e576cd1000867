/*
 * Waits for one instance of each event type in a given set and then calls onAllEvents exactly
 * once, however many times the events arrive. The constructor seeds a concurrent map with every
 * type marked unseen, and Spring uses supportsEventType to deliver only those types.
 * onApplicationEvent flips a type to seen. checkIfAllEventsArePublished fires the callback once
 * every flag is true, and an atomic flag stops a second call.
 */
package be.seldetor.commons.core.events;

import java.util.Collection;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicBoolean;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.context.ApplicationEvent;
import org.springframework.context.event.GenericApplicationListener;
import org.springframework.core.ResolvableType;

/**
 * An ApplicationListener of events of different types.
 * After all the observed events are published, the abstract method onAllEvents() is invoked.
 * This listener only consumes an event once.
 */
public abstract class CombinedEventListener implements GenericApplicationListener {

    private static final Logger LOGGER = LoggerFactory.getLogger(CombinedEventListener.class);

    private final AtomicBoolean onAllEventsTriggered;
    private final Map<Class<? extends ApplicationEvent>, Boolean> observedEvents;

    public CombinedEventListener(final Collection<Class<? extends ApplicationEvent>> events) {
        onAllEventsTriggered = new AtomicBoolean(false);
        observedEvents = new ConcurrentHashMap<>(events.size());
        // Duplicate classes collapse into one key; with an empty collection no type is supported,
        // so onAllEvents is never reached.
        events.forEach(event -> observedEvents.put(event, false));
    }

    /**
     * The abstract method invoked on all events received.
     */
    protected abstract void onAllEvents();

    @Override
    public boolean supportsEventType(final ResolvableType eventType) {
        return observedEvents.containsKey(eventType.getRawClass());
    }

    @Override
    public void onApplicationEvent(final ApplicationEvent event) {
        LOGGER.debug("Received ApplicationEvent: [{}]", event.getClass());

        // replace(key, false, true) succeeds only for the first event of an exact listed runtime
        // class, so repeats and unlisted subclasses do nothing.
        if (observedEvents.replace(event.getClass(), false, true)) {
            checkIfAllEventsArePublished();
        }
    }

    private void checkIfAllEventsArePublished() {
        if (observedEvents.containsValue(false)) {
            // Not all events are published: never execute
            return;
        }

        // Return false if not the first thread is executing this code (all events)
        if (!onAllEventsTriggered.compareAndSet(false, true)) {
            return;
        }

        // All events are now published. Execute.
        onAllEvents();
    }
}
