// Stand-in for JxBrowser (embedded Chromium, not served): the DownloadFinished event.
package com.teamdev.jxbrowser.download.event;

public record DownloadFinished(com.teamdev.jxbrowser.download.Download download) {
}
