/*
 * View contract for the license list. The presenter sets the license list, the selected license,
 * user data, license counts and user counts, and can mask the details pane.
 */
package be.seldetor.emr.client.view;

import be.seldetor.emr.client.HasListeners;
import be.seldetor.emr.client.view.data.FXLicenseNumbers;
import be.seldetor.emr.dto.javafx.FXLicense;
import be.seldetor.emr.dto.javafx.user.FxUserData;

import java.util.List;

public interface LicensesOverview extends View, HasListeners<LicensesOverviewListener> {

    void setLicenses(List<FXLicense> licenses);

    void setModel(FXLicense license);

    void setUserData(FxUserData userData);

    void setLicenseNumbers(FXLicenseNumbers licenseNumbers);

    /**
     * The three counts are positional longs passed as all, active, inactive, so swapping arguments
     * still compiles.
     */
    void setUserNumbers(long allUsers, long activeUsers, long inactiveUsers);

    void showDetailsPaneLoadingMask();
}
