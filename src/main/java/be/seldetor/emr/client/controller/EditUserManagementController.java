/*
 * Declares the user management editor. On top of UserManagementLookupDataController, it takes a
 * user, a license and a second user passed to setAddressFrom, then saves and reports to
 * EditUserManagementControllerListener.
 */
package be.seldetor.emr.client.controller;

import be.seldetor.emr.client.HasForm;
import be.seldetor.emr.client.HasListeners;
import be.seldetor.emr.dto.javafx.FXLicense;
import be.seldetor.emr.dto.javafx.FXUser;

public interface EditUserManagementController extends UserManagementLookupDataController, HasListeners<EditUserManagementControllerListener>, HasForm {
    void setModel(FXUser user);
    void save();
    void setLicense(FXLicense license);
    void setAddressFrom(final FXUser user);
}
