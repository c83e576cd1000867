/*
 * Receives the sets button bar's expand request.
 */
package be.seldetor.emr.client.view;

public interface LabResultsSetsButtonBarViewListener {
    void onExpand();
}
