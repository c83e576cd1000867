/*
 * Per-user actions from the overview: edit, resend password, select, deactivate and rectify state.
 * Selection passes FxUserData while the other actions pass FXUser.
 */
package be.seldetor.emr.client.view;

import be.seldetor.emr.dto.javafx.FXUser;
import be.seldetor.emr.dto.javafx.user.FxUserData;

public interface UserManagementOverviewListener {

    void onUserEdit(FXUser user);

	void onUserResendPassword(FXUser user);

    void onUserSelected(FxUserData user);

    void onDeactivateUser(FXUser user);

	void onRectifyUserState(FXUser user);
}
