/*
 * Declares a controller with its own add and remove listener methods and a setter that takes one
 * FXConflictData model.
 */
package be.seldetor.emr.client.controller;

import be.seldetor.emr.dto.javafx.FXConflictData;

public interface SynchronizationConflictCompareController extends Controller {

    void addListener(SynchronizationConflictCompareControllerListener listener);

    void removeListener(SynchronizationConflictCompareControllerListener listener);

    void setModel(FXConflictData model);
}
