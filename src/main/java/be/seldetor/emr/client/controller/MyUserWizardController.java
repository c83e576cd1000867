/*
 * User wizard on top of UserManagementLookupDataController. setUser loads an FXUser, save and
 * refresh act on it, and refresh is redeclared.
 */
package be.seldetor.emr.client.controller;

import be.seldetor.emr.client.HasListeners;
import be.seldetor.emr.dto.javafx.FXUser;

public interface MyUserWizardController extends UserManagementLookupDataController, HasListeners<MyUserWizardControllerListener> {
    void save();

    @Override
    void refresh();

    void setUser(FXUser fxUser);
}
