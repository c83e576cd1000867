/*
 * Controller for a list of active patients. Besides its own listener registration, it hands out
 * listener objects for approaches, prescriptions, the prescription-creation popup and patient
 * merges, so other controllers can report into it.
 */
package be.seldetor.emr.client.controller;

import be.seldetor.emr.client.HasListeners;

public interface PhysioActivePatientsController extends Controller, HasListeners<PhysioActivePatientsControllerListener> {
	
	public void shouldRefreshActivePatients();

    PhysioApproachControllerListener getPhysioApproachControllerListener();

    PhysioPrescriptionControllerListener getPhysioPrescriptionControllerListener();

    CreatePhysioPrescriptionPopupControllerListener getCreatePhysioPrescriptionPopupControllerListener();

    MergePatientsControllerListener getMergePatientsControllerListener();
}
