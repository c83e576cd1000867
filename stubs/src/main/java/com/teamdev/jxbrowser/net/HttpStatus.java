// Stand-in for JxBrowser (embedded Chromium, not served): HTTP status codes.
package com.teamdev.jxbrowser.net;

public enum HttpStatus {
    OK, FORBIDDEN, INTERNAL_SERVER_ERROR
}
