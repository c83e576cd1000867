// Stand-in for JxBrowser (embedded Chromium, not served): asked when a page wants a permission (never called).
package com.teamdev.jxbrowser.permission.callback;

import com.teamdev.jxbrowser.permission.PermissionType;

@FunctionalInterface
public interface RequestPermissionCallback {
    void on(Params params, Action tell);

    interface Params {
        PermissionType permissionType();

        String url();
    }

    interface Action {
        void grant();

        void deny();
    }
}
