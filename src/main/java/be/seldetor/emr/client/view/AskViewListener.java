/*
 * Switches between the Chapter IV overview and a new request.
 */
package be.seldetor.emr.client.view;

public interface AskViewListener {

    void onAskOverview();

    void onAskNew();

}
