/*
 * Callbacks for a saved or cancelled termination and for a created breastfeeding record.
 */
package be.seldetor.emr.client.controller;

public interface PregnancyTerminationPopupControllerListener {

    void onPregnancyTerminationSaved();

    void onPregnancyTerminationCancel();

    void onBreastFeedingCreated();
}
