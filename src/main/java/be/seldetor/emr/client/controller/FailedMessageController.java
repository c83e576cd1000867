/*
 * Failed message view contract; refresh is redeclared from a parent interface.
 */
package be.seldetor.emr.client.controller;

import be.seldetor.emr.client.HasListeners;

public interface FailedMessageController extends Controller, HasListeners<FailedMessageControllerListener> {
    @Override
    void refresh();
}
