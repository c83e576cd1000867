/*
 * Callback fired when the about popup controller is closed.
 */
package be.seldetor.emr.client.controller;

public interface AboutPopupControllerListener {

    void onAboutPopupControllerClosed();
}
