/*
 * Contract for hub document editors, given a patient and the document data. The listener type is
 * bound to the hub document listener, so every editor can report cancel, success and errors.
 */
package be.seldetor.emr.client.controller;

import be.seldetor.emr.client.HasListeners;
import be.seldetor.emr.client.view.data.HubDocumentData;
import be.seldetor.emr.dto.javafx.FXPatient;

public interface AbstractEditHubDocumentController<LISTENER extends AbstractEditHubDocumentControllerListener>
    extends Controller, HasListeners<LISTENER> {

    void setPatient(final FXPatient patient);

    void setModel(final HubDocumentData model);

}
