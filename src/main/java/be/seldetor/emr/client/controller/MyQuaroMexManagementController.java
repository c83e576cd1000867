/*
 * Adds no methods, and only pairs ExtraModuleController with listener registration.
 */
package be.seldetor.emr.client.controller;

import be.seldetor.emr.client.HasListeners;

public interface MyQuaroMexManagementController extends ExtraModuleController, HasListeners<MyQuaroMexManagementControllerListener> {
}
