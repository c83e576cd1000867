/*
 * Receives tab choices and the initial view setup from LabResultsView.
 */
package be.seldetor.emr.client.view;

public interface LabResultsViewListener {
    void onLabResultsOverviewSelected();

    void onLabResultsNewSelected();

    void onLabResultsSetsSelected();

    void onInitView();
}
