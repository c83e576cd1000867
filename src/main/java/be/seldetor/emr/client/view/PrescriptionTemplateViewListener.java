/*
 * Callbacks fired when the user opens the edit, new or overview part of the template screen.
 */
package be.seldetor.emr.client.view;

public interface PrescriptionTemplateViewListener {
	void onPrescriptionTemplateEdit();

	void onPrescriptionTemplateNew();

	void onPrescriptionTemplateOverview();
}
