/*
 * Adds refresh and save to AbstractEditHealthApproachController, with listeners of type
 * EditHealthApproachControllerListener.
 */
package be.seldetor.emr.client.controller;

import be.seldetor.emr.client.HasListeners;

public interface EditHealthApproachController extends AbstractEditHealthApproachController, HasListeners<EditHealthApproachControllerListener> {
    void refresh();
    void save();
}
