/*
 * Declares the same callbacks as TaskControllerListener except onTaskReverted, so this interface
 * delivers no revert events.
 */
package be.seldetor.emr.client.controller;

import be.seldetor.emr.dto.javafx.FXTask;

public interface TaskOverviewControllerListener {

    void onPatientRecordOpen(FXTask taskModel);

    void onOpenOrCreateDeliberationContact(FXTask taskModel);

    void onTaskCompleted(FXTask taskModel);

    void onUnhandledTaskCountRetrieved(long unhandledTaskCount);
}
