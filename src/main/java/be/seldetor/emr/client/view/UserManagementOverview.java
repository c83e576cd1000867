/*
 * User management overview. A caller fills the list with setModel, which takes a total count next
 * to the loaded users. It fills the details pane through setUserDetails with the user's addresses,
 * and it shows licence numbers, the licence itself, and the maximum, active and inactive user
 * counts. There are two loading masks, one for the list and one for the details pane, so each part
 * can show busy on its own. Events go to UserManagementOverviewListener.
 */
package be.seldetor.emr.client.view;

import be.seldetor.emr.client.view.data.FXLicenseNumbers;
import be.seldetor.emr.dto.javafx.FXAddress;
import be.seldetor.emr.dto.javafx.FXLicense;
import be.seldetor.emr.dto.javafx.FXUser;
import be.seldetor.emr.dto.javafx.user.FxUserData;

import java.util.List;
import java.util.Set;

public interface UserManagementOverview extends View {

    void addListener(UserManagementOverviewListener listener);

    void removeListener(UserManagementOverviewListener listener);

    void showLoadingMask();

    void showDetailsPaneLoadingMask();

    void setModel(List<FxUserData>  users, Long totalCount);

    void setUserDetails(FxUserData user, Set<FXAddress> addresses);

    FXUser getSelectedRecord();

    void setLicenseNumbers(FXLicenseNumbers licenseNumbers);

    void setUserNumbers(long maxNumberOfUsers, long numberOfActiveUsers, long numberOfInactiveUsers);

    void setLicense(FXLicense license);

	void setUserNamePasswordAllowed(boolean userNamePasswordAllowed);
}
