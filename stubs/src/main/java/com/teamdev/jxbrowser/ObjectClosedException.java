// Stand-in for JxBrowser (embedded Chromium, not served): thrown when a closed object is used.
package com.teamdev.jxbrowser;

public class ObjectClosedException extends RuntimeException {
    public ObjectClosedException(final String message) {
        super(message);
    }
}
