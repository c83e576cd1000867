/*
 * Single callback to run a lab request, separate from CreateLabResultsViewListener.
 */
package be.seldetor.emr.client.view;

public interface CreateLabResultsListener {

    void onRunLabRequest();

}
