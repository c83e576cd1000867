/*
 * Adds requests to run a result server query for a given result code to the result code search
 * events.
 */
package be.seldetor.emr.client.view;

public interface LabResultsOverviewButtonBarViewListener extends ResultCodeSearchListener {
    void onRunResultServerRequest(String resultCode);
}
