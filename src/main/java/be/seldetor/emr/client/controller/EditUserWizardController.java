/*
 * Contract for a wizard that edits one user. setUser hands in the model, save and refresh are
 * declared without results, and outcomes go to registered EditUserWizardControllerListener
 * instances.
 */
package be.seldetor.emr.client.controller;

import be.seldetor.emr.client.HasListeners;
import be.seldetor.emr.dto.javafx.FXLicense;
import be.seldetor.emr.dto.javafx.FXUser;

public interface EditUserWizardController extends UserManagementLookupDataController, HasListeners<EditUserWizardControllerListener> {

    void setUser(FXUser user);

    void save();

    @Override
    void refresh();

    void onChangeLicense(FXLicense selectedLicense,FXUser user);
}
