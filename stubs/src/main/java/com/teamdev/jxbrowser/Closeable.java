// Stand-in for JxBrowser (embedded Chromium, not served): objects that can be closed.
package com.teamdev.jxbrowser;

public interface Closeable extends AutoCloseable {
    @Override
    void close();

    boolean isClosed();
}
