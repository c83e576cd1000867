/*
 * Declares a view that goes to a URL, is configured with a token and its expiration time, and
 * shows a loading mask. It reports to WorklistBrowserViewListener.
 */
package be.seldetor.emr.client.controller;

import be.seldetor.emr.client.HasListeners;
import be.seldetor.emr.client.view.View;
import be.seldetor.emr.client.view.javafx.WorklistBrowserViewListener;

public interface WorkListView extends View, HasListeners<WorklistBrowserViewListener> {

    void goTo(String url);

    /**
     * The expiration time is a boxed Long, so a caller may pass null.
     */
    void configureToken(String token, Long expirationTime);

    void showLoadingMask();
}
