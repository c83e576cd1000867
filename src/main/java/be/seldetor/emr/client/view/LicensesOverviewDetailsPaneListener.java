/*
 * Callbacks from the license details pane to unlink or stop the given license.
 */
package be.seldetor.emr.client.view;

import be.seldetor.emr.dto.javafx.FXLicense;

public interface LicensesOverviewDetailsPaneListener {

    void onUnlinkLicense(FXLicense license);

    void onStopLicense(FXLicense license);
}
