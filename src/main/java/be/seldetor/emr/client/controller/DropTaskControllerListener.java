/*
 * Reports a dropped FXTask, or that a task was created.
 */
package be.seldetor.emr.client.controller;

import be.seldetor.emr.dto.javafx.FXTask;

public interface DropTaskControllerListener {
    void onTaskDropped(FXTask fxTask);
    void onTaskCreated();
}
