/*
 * Contract for the popup that edits a task list. The controller pushes in the FXTaskList and the
 * selectable FXUser list. It receives save, cancel and per-user check events through the
 * CreateTaskListPopupViewListener type bound by HasListeners.
 */
package be.seldetor.emr.client.view;

import be.seldetor.emr.client.HasListeners;
import be.seldetor.emr.dto.javafx.FXTaskList;
import be.seldetor.emr.dto.javafx.FXUser;

import java.util.List;

public interface CreateTaskListPopupView extends View, HasListeners<CreateTaskListPopupViewListener> {

    /**
     * Sets the FXTaskList object to be displayed in the popup.
     *
     * @param taskList the FXTaskList object to be displayed
     */
    void setModel(FXTaskList taskList);

    /**
     * Show error style on name field.
     */
    void showNameFieldError();

    /**
     * Sets the list of users to be displayed in the popup.
     *
     * @param users the list of FXUser objects to be displayed
     */
    void setUsers(List<FXUser> users);
}
