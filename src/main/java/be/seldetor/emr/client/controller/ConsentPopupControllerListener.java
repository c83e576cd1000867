/*
 * Two outcomes of a consent popup: continue or cancel.
 */
package be.seldetor.emr.client.controller;

public interface ConsentPopupControllerListener {

    void onContinue();

    void onPopupCancel();
}
