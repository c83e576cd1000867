/*
 * Callbacks from the conflict overview: a conflict was selected or deleted, or an operation ran in
 * offline mode.
 */
package be.seldetor.emr.client.controller;

import be.seldetor.emr.dto.javafx.FXConflictData;

public interface SynchronisationConflictControllerListener {

    void onConflictSelected(FXConflictData conflictData);

    void onConflictDeleted();

    void onOperationPerformedInOfflineMode();
}
