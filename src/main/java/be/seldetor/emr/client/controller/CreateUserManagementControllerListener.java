package be.seldetor.emr.client.controller;

import be.seldetor.emr.dto.javafx.FXLicense;
import be.seldetor.emr.dto.javafx.FXUser;

/**
 * Callbacks for user creation: cancel, a created user, an offline-mode notice, and a license
 * change carrying both an FXLicense and an FXUser.
 */
public interface CreateUserManagementControllerListener {

    void onCancelUserCreation();

    void onUserCreated(FXUser user);

    void onOperationPerformedInOfflineMode();

    void onChangeLicense(FXLicense license, FXUser user);
}
