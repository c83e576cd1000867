/*
 * Events from the browser popup: location changes, downloaded files, and the popup closing.
 */
package be.seldetor.emr.client.view;

import java.io.File;

public interface BrowserPopupViewListenerBrowser {

    void onWebViewLocationChanged(String newLocation);

    void onFileDownloaded(File file);

    void onPopupClose();

}
