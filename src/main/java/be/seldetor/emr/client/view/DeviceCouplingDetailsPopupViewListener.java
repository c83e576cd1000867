/*
 * OK and cancel from the device coupling popup, neither carrying data.
 */
package be.seldetor.emr.client.view;

public interface DeviceCouplingDetailsPopupViewListener {

    void onDeviceCouplingOK();

    void onDeviceCouplingCancel();
}
