/*
 * Editable overview controller typed to FXNote items: it inherits the shared sub-contact item
 * behaviour and adds a patient setter and NoteControllerListener registration.
 */
package be.seldetor.emr.client.controller;

import be.seldetor.emr.client.HasListeners;
import be.seldetor.emr.dto.javafx.FXNote;
import be.seldetor.emr.dto.javafx.FXPatient;

public interface NoteController extends SubContactItemEditableOverviewController<FXNote>, HasListeners<NoteControllerListener> {

    void setPatient(FXPatient value);
}
