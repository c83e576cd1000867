/*
 * Declares a user edit controller that inherits the lookup-data setters and exposes a form. It
 * adds a save operation, an FXUser model setter, a license setter, and setAddressesFrom, which
 * takes a second FXUser.
 */
package be.seldetor.emr.client.controller;

import be.seldetor.emr.client.HasForm;
import be.seldetor.emr.client.HasListeners;
import be.seldetor.emr.dto.javafx.FXLicense;
import be.seldetor.emr.dto.javafx.FXUser;

public interface UserManagementEditController extends
        UserManagementLookupDataController,
        HasListeners<UserManagementEditControllerListener>,
        HasForm {
    void setModel(FXUser selectedUser);

    void save();

    void setLicense(FXLicense license);

    void setAddressesFrom(FXUser user);
}
