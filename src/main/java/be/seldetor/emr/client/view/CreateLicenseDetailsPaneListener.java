/*
 * Callbacks for a license details pane: a changed UserLicenseType, and a request to open the
 * conditions.
 */
package be.seldetor.emr.client.view;

import be.seldetor.emr.common.enums.security.UserLicenseType;

public interface CreateLicenseDetailsPaneListener {
    void onLicenseTypeChanged(UserLicenseType licenseType);

    void onOpenConditions();
}
