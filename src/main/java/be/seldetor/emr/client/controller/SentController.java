/*
 * Declares the controller for the sent view, with listener registration through HasListeners. It
 * redeclares refresh from Controller and adds requestMoreData to ask for further data.
 */
package be.seldetor.emr.client.controller;

import be.seldetor.emr.client.HasListeners;

public interface SentController extends Controller, HasListeners<SentControllerListener> {

    @Override
    void refresh();

    void requestMoreData();

}
