/*
 * E-form edit outcome: the edited FXLetter, or cancellation.
 */
package be.seldetor.emr.client.controller;

import be.seldetor.emr.dto.javafx.FXLetter;

public interface EditEformControllerListener {
    void onEformEdited(FXLetter eForm);
    void onCancel();
}
