/*
 * Callbacks from the license list for selection and contact. Unlink and stop match the details
 * pane's callbacks.
 */
package be.seldetor.emr.client.view;

import be.seldetor.emr.dto.javafx.FXLicense;

public interface LicensesOverviewListener {

    void onSelectLicense(FXLicense item);

    void onContact();

    void onUnlinkLicense(FXLicense license);

    void onStopLicense(FXLicense license);
}
