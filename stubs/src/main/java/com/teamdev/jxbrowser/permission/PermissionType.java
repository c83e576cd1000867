// Stand-in for JxBrowser (embedded Chromium, not served): the permissions a page may ask for.
package com.teamdev.jxbrowser.permission;

public enum PermissionType {
    AUDIO_CAPTURE, CLIPBOARD_SANITIZED_WRITE, LOCAL_NETWORK, LOCAL_NETWORK_ACCESS, LOOPBACK_NETWORK
}
