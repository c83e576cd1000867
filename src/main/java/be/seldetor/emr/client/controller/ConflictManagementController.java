/*
 * Extra-module controller for conflict management that declares add and remove for its listener
 * type by hand instead of extending HasListeners.
 */
package be.seldetor.emr.client.controller;

public interface ConflictManagementController extends ExtraModuleController {

    void addListener(ConflictManagementControllerListener conflictManagementControllerListener);

    void removeListener(ConflictManagementControllerListener conflictManagementControllerListener);

    /**
     * Turns off the patient comparison that ConflictManagementControllerListener.onComparePatient
     * starts.
     */
    void deactivateCompareConflict();
}
