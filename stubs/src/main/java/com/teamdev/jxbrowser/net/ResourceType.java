// Stand-in for JxBrowser (embedded Chromium, not served): the kind of resource a request loads.
package com.teamdev.jxbrowser.net;

public enum ResourceType {
    MAIN_FRAME, SUB_FRAME, OTHER
}
