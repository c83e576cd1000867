// Stand-in for JxBrowser (embedded Chromium, not served): the LoadFinished event.
package com.teamdev.jxbrowser.navigation.event;

public record LoadFinished(com.teamdev.jxbrowser.navigation.Navigation navigation) {
}
