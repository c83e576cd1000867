/*
 * Callback contract through which a user-management edit screen reports a cancel, an edited user,
 * work done in offline mode, deactivation of the current user and license changes.
 */
package be.seldetor.emr.client.controller;

import be.seldetor.emr.dto.javafx.FXLicense;
import be.seldetor.emr.dto.javafx.FXUser;

public interface EditUserManagementControllerListener {
    void onEditCancel();

    void onUserEdited(final FXUser user);

    void onOperationPerformedInOfflineMode();

    void currentUserDeactivated();

    void onChangeLicense(FXLicense selectedLicense,FXUser user);
}
