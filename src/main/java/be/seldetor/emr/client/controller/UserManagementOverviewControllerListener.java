/*
 * Declares callbacks for user edit, password resend, user activation, deactivation of the current
 * user, and two offline-mode cases: performed and unsupported.
 */
package be.seldetor.emr.client.controller;

import be.seldetor.emr.dto.javafx.FXUser;

public interface UserManagementOverviewControllerListener {

    void onUserEdit(final FXUser user);

    void onResendPasswordSend(FXUser user);

    void onOperationPerformedInOfflineMode();

    void unsupportedOperationInOfflineMode();

    void currentUserDeactivated();

    void onUserActivated(FXUser activated);
}
