/*
 * Controller for the Pss popup that also implements PssPopupViewListener, so it receives view
 * events itself. openPss starts the popup.
 */
package be.seldetor.emr.client.controller;

import be.seldetor.emr.client.HasListeners;
import be.seldetor.emr.client.view.PssPopupViewListener;

/**
 * Controller
 */
public interface PssPopupController extends Controller, PssPopupViewListener, HasListeners<PssPopupControllerListener> {

    void openPss();
}
