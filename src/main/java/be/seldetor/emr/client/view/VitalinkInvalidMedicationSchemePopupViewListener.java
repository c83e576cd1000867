/*
 * The two outcomes of the invalid medication scheme popup: cancel or force push.
 */
package be.seldetor.emr.client.view;

public interface VitalinkInvalidMedicationSchemePopupViewListener
{

	void onCancel();

	void onForcePush();

}
