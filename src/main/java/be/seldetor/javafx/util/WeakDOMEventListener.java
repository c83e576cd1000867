/*
 * Forwards DOM events to a weakly held delegate listener. Once the delegate is collected, the next
 * event makes the wrapper unregister itself from the weakly held target.
 */
package be.seldetor.javafx.util;

import java.lang.ref.WeakReference;

import org.w3c.dom.events.Event;
import org.w3c.dom.events.EventListener;
import org.w3c.dom.events.EventTarget;

/**
 * Note that it removes itself automatically if the delegate has been GC'd. But only if the target itself has not been GC'd.
 */
public class WeakDOMEventListener implements EventListener {

    private final String type;

    private final WeakReference<EventListener> delegate;

    private final boolean useCapture;

    private final WeakReference<EventTarget> target;

    /**
     * type and useCapture must match the values this wrapper was registered with, because removal
     * passes them back unchanged.
     */
    public WeakDOMEventListener(String type, EventListener delegate, boolean useCapture, EventTarget target) {
        this.type = type;
        this.delegate = new WeakReference<>(delegate);
        this.useCapture = useCapture;
        this.target = new WeakReference<>(target);
    }

    @Override
    public void handleEvent(final Event evt) {
        // Read once into a local, so the delegate stays reachable for the whole call.
        final EventListener eventListener = delegate.get();
        if (eventListener != null) {
            eventListener.handleEvent(evt);
        } else {
            // If the target is also gone, there is nothing to remove from and the event is
            // dropped.
            EventTarget eventTarget = target.get();
            if (eventTarget != null) {
                eventTarget.removeEventListener(type, this, useCapture);
            }
        }
    }
}
