/*
 * Save and cancel callbacks from the task creation popup. Neither carries data, so whatever is
 * saved must come from state the controller already holds.
 */
package be.seldetor.emr.client.view;

public interface CreateTaskPopupViewListener {

    /**
     * Handles the cancel action when the user clicks the cancel button.
     */
    void onCancel();

    /**
     * Handles the save action when the user clicks the save button.
     */
    void onSave();
}
