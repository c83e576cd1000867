/*
 * Declares a user-creation form contract built on UserManagementLookupDataController. Besides the
 * FXUser model, it takes an FXLicense and a pending FXCreateLicenseRequest through separate
 * setters and exposes save. Its listener receives the outcome, including a license-change request
 * that carries both the license and the user.
 */
package be.seldetor.emr.client.controller;

import be.seldetor.emr.client.HasForm;
import be.seldetor.emr.client.HasListeners;
import be.seldetor.emr.dto.javafx.FXCreateLicenseRequest;
import be.seldetor.emr.dto.javafx.FXLicense;
import be.seldetor.emr.dto.javafx.FXUser;

public interface CreateUserManagementController extends
                                                    UserManagementLookupDataController,
                                                    HasListeners<CreateUserManagementControllerListener>,
                                                    HasForm {

    void setModel(FXUser model);

    @Override
    void refresh();

    void save();

    void setLicense(FXLicense license);

    /**
     * Takes a pending request object in addition to the FXLicense set by setLicense, so both can
     * be held at once.
     */
    void setPendingCreateLicenseRequest(final FXCreateLicenseRequest pendingCreateLicenseRequest);

}
