/*
 * Callbacks that switch a physio approach view to new, overview or edit mode.
 */
package be.seldetor.emr.client.view;

public interface PhysioApproachViewListener {
    void onPhysioApproachNew();

    void onPhysioApproachOverview();

    void onPhysioApproachEdit();
}
