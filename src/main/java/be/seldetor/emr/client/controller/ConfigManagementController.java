/*
 * Extra-module controller for configuration management, paired with
 * ConfigManagementControllerListener.
 */
package be.seldetor.emr.client.controller;

import be.seldetor.emr.client.HasListeners;

public interface ConfigManagementController extends ExtraModuleController, HasListeners<ConfigManagementControllerListener> {
}
