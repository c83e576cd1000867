/*
 * Tells a plain close of the EVax PCC popup apart from a close after an EVax error.
 */
package be.seldetor.emr.client.controller;

public interface EVaxPCCPopupControllerListener {

    void onEVaxPCCPopupClosed();

    void onEVaxPCCPopupClosedWithEVaxError();

}
