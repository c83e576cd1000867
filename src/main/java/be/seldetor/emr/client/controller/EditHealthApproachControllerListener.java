/*
 * Adds update and cancel callbacks, neither carrying data, to the shared health approach listener.
 */
package be.seldetor.emr.client.controller;

public interface EditHealthApproachControllerListener extends AbstractEditHealthApproachControllerListener {
    void onHealthApproachUpdate();
    void onHealthApproachEditCancel();
}
