/*
 * License stop pop-up: the caller sets the FXLicense and listens through
 * LicenseStopPopupViewControllerListener.
 */
package be.seldetor.emr.client.controller;

import be.seldetor.emr.client.HasListeners;
import be.seldetor.emr.dto.javafx.FXLicense;

public interface LicenseStopPopupViewController extends Controller, HasListeners<LicenseStopPopupViewControllerListener> {
    void setLicense(final FXLicense license);
}
