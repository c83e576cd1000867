/*
 * Single callback the license manager popup uses to report that it closed.
 */
package be.seldetor.emr.client.controller;

public interface ContactLicenseManagerPopupControllerListener {
    void onCloseContactPopup();
}
