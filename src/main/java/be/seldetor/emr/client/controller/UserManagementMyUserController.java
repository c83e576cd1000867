/*
 * Declares a user controller that inherits the lookup-data setters and adds a license setter, a
 * save operation and an FXUser model setter.
 */
package be.seldetor.emr.client.controller;

import be.seldetor.emr.client.HasListeners;
import be.seldetor.emr.dto.javafx.FXLicense;
import be.seldetor.emr.dto.javafx.FXUser;

public interface UserManagementMyUserController extends UserManagementLookupDataController, HasListeners<UserManagementMyUserControllerListener> {

    void setLicense(FXLicense license);

    void save();

    /**
     * The parameter is named nihdiAuthenticationResult but has the same FXUser type as the edit
     * controller's model.
     */
    void setModel(FXUser nihdiAuthenticationResult);
}
