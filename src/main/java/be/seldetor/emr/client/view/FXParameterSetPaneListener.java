/*
 * Callbacks for previous and next navigation and for parameter edits in a parameter-set pane.
 */
package be.seldetor.emr.client.view;

public interface FXParameterSetPaneListener {

    void onNavigatePrevious();

    void onNavigateNext();

    void onParameterModified();
}
