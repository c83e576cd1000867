// Stand-in for JxBrowser (embedded Chromium, not served): the native window of a hardware-accelerated view (this stand-in has none).
package com.teamdev.jxbrowser.view.javafx.internal;

public final class WindowedWidget {
    private WindowedWidget() {
    }
}
