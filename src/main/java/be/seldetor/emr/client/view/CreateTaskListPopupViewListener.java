/*
 * Callbacks from the task-list popup back to its controller. The popup view declares no getter for
 * the checked users, so onUserChecked is the only route by which each toggle and its new state
 * reaches the controller through these interfaces.
 */
package be.seldetor.emr.client.view;

import be.seldetor.emr.dto.javafx.FXUser;

public interface CreateTaskListPopupViewListener {

    /**
     * Handles the save action when the user clicks the save button.
     * Saves the list.
     */
    void onSave();

    /**
     * Handles the cancel action when the user clicks the cancel button.
     * Cancels the list.
     */
    void onCancel();

    /**
     * Handles a user being checked or unchecked.
     */
    void onUserChecked(FXUser user, boolean selected);
}
