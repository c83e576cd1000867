/*
 * Two-outcome callback for the device coupling details popup: confirmed or cancelled.
 */
package be.seldetor.emr.client.controller;

public interface DeviceCouplingDetailsPopupControllerListener {
    void onDeviceCouplingOK();
    void onDeviceCouplingCancel();
}
