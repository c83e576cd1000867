/*
 * Two callbacks from the lab request popup, OK and cancel, and neither passes data.
 */
package be.seldetor.emr.client.controller;

public interface WebBasedLabRequestDetailsPopupControllerListener {
    void onWebBasedLabRequestOK();
    void onWebBasedLabRequestCancel();
}
