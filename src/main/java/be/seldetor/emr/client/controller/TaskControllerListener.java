/*
 * Declares task callbacks: four receive the affected FXTask, and onUnhandledTaskCountRetrieved
 * delivers a count as a long.
 */
package be.seldetor.emr.client.controller;

import be.seldetor.emr.dto.javafx.FXTask;

public interface TaskControllerListener {

    void onPatientRecordOpen(FXTask taskModel);

    void onOpenOrCreateDeliberationContact(FXTask taskModel);

    void onTaskCompleted(FXTask taskModel);

    void onTaskReverted(FXTask taskModel);

    void onUnhandledTaskCountRetrieved(long unhandledTaskCount);
}
