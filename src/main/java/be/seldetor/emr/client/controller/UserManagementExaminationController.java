/*
 * Declares an examination controller that redeclares refresh and adds listener registration.
 */
package be.seldetor.emr.client.controller;

import be.seldetor.emr.client.HasListeners;

public interface UserManagementExaminationController extends Controller, HasListeners<UserManagementExaminationControllerListener> {
    @Override
    void refresh();
}
