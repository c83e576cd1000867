// Stand-in for JxBrowser (embedded Chromium, not served): a file download.
package com.teamdev.jxbrowser.download;

import com.teamdev.jxbrowser.event.Subscription;

import java.util.function.Consumer;

public interface Download {
    <E> Subscription on(Class<E> eventType, Consumer<E> observer);

    Target target();

    interface Target {
        String suggestedFileName();
    }
}
