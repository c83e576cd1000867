/*
 * Form callbacks drive a host loading mask: show it with text, report numeric progress, then hide
 * it.
 */
package be.seldetor.emr.client.controller;

public interface ExportPatientsFormControllerListener extends EHealthCommunicationControllerListener {
    void showMask(String s);

    void setLoadingMaskProgress(double progress);

    void hideMask();

    void onOperationPerformedInOfflineMode();
}
