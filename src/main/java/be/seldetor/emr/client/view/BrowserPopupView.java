/*
 * Browser popup that loads either a URL or raw HTML, passes URLs through a predicate and can
 * enable downloads. It is AutoCloseable, so it can be used in try-with-resources.
 */
package be.seldetor.emr.client.view;

import be.seldetor.emr.client.HasListeners;

import java.util.function.Predicate;

public interface BrowserPopupView extends View, HasListeners<BrowserPopupViewListenerBrowser>, AutoCloseable {

    void loadUrl(String url);

    void loadHtml(String html);

    void setURLCallback(Predicate<String> predicate);

    void addDownloadCallback();
}
