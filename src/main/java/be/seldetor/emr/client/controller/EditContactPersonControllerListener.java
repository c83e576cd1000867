/*
 * Contact person edit outcome: the updated FXContactPerson, or cancellation.
 */
package be.seldetor.emr.client.controller;

import be.seldetor.emr.dto.javafx.FXContactPerson;

public interface EditContactPersonControllerListener {
    void onContactPersonUpdated(FXContactPerson fxContactPerson);

    void onEditCancel();
}
