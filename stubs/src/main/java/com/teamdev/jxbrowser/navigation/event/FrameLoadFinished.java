// Stand-in for JxBrowser (embedded Chromium, not served): the FrameLoadFinished event.
package com.teamdev.jxbrowser.navigation.event;

public record FrameLoadFinished(com.teamdev.jxbrowser.frame.Frame frame, String url) {
}
