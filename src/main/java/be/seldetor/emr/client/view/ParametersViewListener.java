/*
 * Navigation callbacks from ParametersView: new, overview, edit and onHelenaParameters.
 */
package be.seldetor.emr.client.view;

public interface ParametersViewListener {

    void onParametersNew();

    void onParametersOverview();

    void onParametersEdit();

    void onHelenaParameters();
}
