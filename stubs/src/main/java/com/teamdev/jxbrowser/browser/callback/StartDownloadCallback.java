// Stand-in for JxBrowser (embedded Chromium, not served): asked when a download starts (never called: WebView does not download).
package com.teamdev.jxbrowser.browser.callback;

import com.teamdev.jxbrowser.download.Download;
import com.teamdev.jxbrowser.frame.Frame;

import java.nio.file.Path;
import java.util.Optional;

@FunctionalInterface
public interface StartDownloadCallback {
    void on(Params params, Action tell);

    interface Params {
        Optional<Frame> frame();

        Download download();
    }

    interface Action {
        void download(Path target);

        void cancel();
    }
}
