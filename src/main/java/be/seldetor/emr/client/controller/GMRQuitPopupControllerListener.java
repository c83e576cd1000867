/*
 * Quit hands back the contact person; cancel carries nothing.
 */
package be.seldetor.emr.client.controller;

import be.seldetor.emr.dto.javafx.FXContactPerson;

public interface GMRQuitPopupControllerListener {

    void onQuitGMR(FXContactPerson fxContactPerson);

    void onCancel();
}
