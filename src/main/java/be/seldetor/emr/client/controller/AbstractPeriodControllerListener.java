/*
 * Callback raised when editing a period is cancelled.
 */
package be.seldetor.emr.client.controller;

public interface AbstractPeriodControllerListener {

    void onCancel();
    
}
