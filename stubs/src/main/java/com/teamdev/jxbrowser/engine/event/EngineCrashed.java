// Stand-in for JxBrowser (embedded Chromium, not served): the EngineCrashed event.
package com.teamdev.jxbrowser.engine.event;

public record EngineCrashed(int exitCode) {
}
