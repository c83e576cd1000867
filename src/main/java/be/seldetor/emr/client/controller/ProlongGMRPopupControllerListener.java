/*
 * Results of the GMR prolong popup: the prolonged contact person, or a cancel.
 */
package be.seldetor.emr.client.controller;

import be.seldetor.emr.dto.javafx.FXContactPerson;

/**
 * Controller Listener
 */
public interface ProlongGMRPopupControllerListener {

    void onGMRProlonged(FXContactPerson fxContactPerson);

    void onCancel();

}
