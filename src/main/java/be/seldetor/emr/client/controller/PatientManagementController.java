/*
 * Extra module controller that adds listener registration for patient management callbacks.
 */
package be.seldetor.emr.client.controller;

import be.seldetor.emr.client.HasListeners;

public interface PatientManagementController extends ExtraModuleController, HasListeners<PatientManagementControllerListener> {
}
