package be.seldetor.emr.client.controller;

/**
 * Single no-argument callback, onTaskCreationDone, for task-creation listeners.
 */
public interface CreateTaskControllerListener {

    void onTaskCreationDone();
}
