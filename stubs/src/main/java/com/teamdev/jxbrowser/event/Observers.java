// Stand-in for JxBrowser (embedded Chromium, not served): the observers of one object, keyed by event type (the stand-in's own helper).
package com.teamdev.jxbrowser.event;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.Consumer;

public final class Observers {
    private final List<Object[]> entries = new CopyOnWriteArrayList<>();

    public <E> Subscription on(final Class<E> eventType, final Consumer<E> observer) {
        final Object[] entry = {eventType, observer};
        entries.add(entry);
        return () -> entries.remove(entry);
    }

    @SuppressWarnings("unchecked")
    public void fire(final Object event) {
        for (Object[] entry : entries) {
            if (((Class<?>) entry[0]).isInstance(event)) {
                ((Consumer<Object>) entry[1]).accept(event);
            }
        }
    }
}
