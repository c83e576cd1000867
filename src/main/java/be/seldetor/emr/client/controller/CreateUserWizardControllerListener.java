package be.seldetor.emr.client.controller;

import be.seldetor.emr.dto.javafx.FXUser;

/**
 * The same outcomes as the user-management listener except license changes: created, cancelled,
 * and offline mode.
 */
public interface CreateUserWizardControllerListener {

    void onUserCreated(FXUser user);

    void onCancelCreate();

    void onOperationPerformedInOfflineMode();

}
