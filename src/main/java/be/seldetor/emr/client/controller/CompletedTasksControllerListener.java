/*
 * Single callback handing a listener the FXTask that was reverted.
 */
package be.seldetor.emr.client.controller;

import be.seldetor.emr.dto.javafx.FXTask;

public interface CompletedTasksControllerListener {

    void onTaskReverted(FXTask fxTask);
}
