/*
 * Declares an extra-module controller whose only addition is UserManagementControllerListener
 * registration.
 */
package be.seldetor.emr.client.controller;

import be.seldetor.emr.client.HasListeners;

public interface UserManagementController extends ExtraModuleController, HasListeners<UserManagementControllerListener> {
}
