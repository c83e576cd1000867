package be.seldetor.emr.client.controller;

/**
 * Callbacks for the task-list popup: created or cancelled, both without arguments.
 */
public interface CreateTaskListPopupControllerListener {

    void onTaskListCreated();

    void onTaskListCancel();
}
