/*
 * Contract for the popup that creates a task. The controller sets the FXTask model, fills the
 * assignee choices with setAssignees, and can preselect one with selectTaskAssignmentWrapper. It
 * hears save or cancel through CreateTaskPopupViewListener. Unlike most views here, this one
 * declares its own addListener and removeListener instead of extending HasListeners.
 */
package be.seldetor.emr.client.view;

import be.seldetor.emr.dto.javafx.FXTask;
import be.seldetor.emr.dto.javafx.FXTaskAssignmentWrapper;

import java.util.List;

public interface CreateTaskPopupView extends View {

    /**
     * Sets the task model with the provided FXTask object.
     *
     * @param model the FXTask object to set as the task model
     */
    void setModel(FXTask model);

    /**
     * Adds a listener to the `CreateTaskPopupView`.
     * @param listener the listener to add.
     */
    void addListener(CreateTaskPopupViewListener listener);

    /**
     * Removes a listener from the CreateTaskPopupView.
     *
     * @param listener the listener to be removed.
     */
    void removeListener(CreateTaskPopupViewListener listener);

    /**
     * Selects the given task assignment wrapper.
     * @param wrapper the FXTaskAssignmentWrapper to be selected.
     */
    void selectTaskAssignmentWrapper(FXTaskAssignmentWrapper wrapper);

    /**
     * Sets the list of assignment wrappers to the given list.
     * @param allTaskAssignmentWrapper the new list of assignment wrappers.
     */
    void setAssignees(List<FXTaskAssignmentWrapper> allTaskAssignmentWrapper);
}
