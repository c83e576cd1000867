package be.seldetor.emr.client.controller;

import be.seldetor.emr.client.HasListeners;

/**
 * Declares a user-creation contract built on UserManagementLookupDataController with no model
 * setter; only refresh and save are added on top of listener registration.
 */
public interface CreateUserWizardController extends
                                                UserManagementLookupDataController,
                                                HasListeners<CreateUserWizardControllerListener> {

    @Override
    void refresh();

    void save();

}
