/*
 * Declares two parameterless callbacks that listeners of a conflict-compare controller must
 * implement.
 */
package be.seldetor.emr.client.controller;

public interface SynchronizationConflictCompareControllerListener {

    void onConflictDeleted();

    void onConflictCancel();

}
