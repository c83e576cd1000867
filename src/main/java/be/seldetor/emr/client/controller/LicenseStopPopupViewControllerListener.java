/*
 * Callbacks from the license stop pop-up: confirm with a reason and the license, or cancel.
 */
package be.seldetor.emr.client.controller;

import be.seldetor.emr.dto.javafx.FXLicense;

public interface LicenseStopPopupViewControllerListener {

    void onStopLicense(final String reason, final FXLicense license);

    void onCancelStopLicense();
}
