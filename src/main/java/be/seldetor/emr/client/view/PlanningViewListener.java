/*
 * Callbacks for switching the planning screen between its new, overview and edit parts.
 */
package be.seldetor.emr.client.view;

public interface PlanningViewListener {

    void onPlanningNewSelected();

    void onPlanningOverview();

    void onPlanningEdit();

}
