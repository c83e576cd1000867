/*
 * Inbox contract: refresh, which overrides a supertype declaration, plus delete and
 * requestMoreData.
 */
package be.seldetor.emr.client.controller;

import be.seldetor.emr.client.HasListeners;

public interface InboxController extends Controller, HasListeners<InboxControllerListener> {

    @Override
    void refresh();

    void delete();

    void requestMoreData();
}
