// Stand-in for JxBrowser (embedded Chromium, not served): the FrameLoadFailed event.
package com.teamdev.jxbrowser.navigation.event;

public record FrameLoadFailed(com.teamdev.jxbrowser.frame.Frame frame, String url, Throwable error) {
}
