/*
 * Runs a lab request either with no argument or for one named executable.
 */
package be.seldetor.emr.client.view;

public interface CreateLabResultsViewListener {

    void runLabRequest();

    void runLabRequest(final String requestExecutable);

}
