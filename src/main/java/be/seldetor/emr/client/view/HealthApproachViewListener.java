/*
 * Receives tab switches to new, overview, edit and GMRPlus details.
 */
package be.seldetor.emr.client.view;

public interface HealthApproachViewListener {

    void onHealthApproachNew();

    void onHealthApproachOverview();

    void onHealthApproachEdit();

    void onGMRPlusDetails();
}
