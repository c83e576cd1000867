/*
 * Single callback raised when the planned item popup is cancelled.
 */
package be.seldetor.emr.client.view;

public interface PlanningPopupViewListener {

    void onPlannedItemCancel();

}
