/*
 * Callbacks for the family history form: either a risk was created, or the form was cancelled.
 */
package be.seldetor.emr.client.controller;

public interface CreateFamilyHistoryControllerListener {

	void onRiskCreated();

	void onCancel();

}
