/*
 * Editor for a hub document: it takes a patient, the document data, a type list and errors,
 * refreshes attachments on request, and also implements the details pane listener itself.
 */
package be.seldetor.emr.client.view;

import be.seldetor.emr.client.HasListeners;
import be.seldetor.emr.client.view.data.HubDocumentData;
import be.seldetor.emr.dto.HubDocumentType;
import be.seldetor.emr.dto.javafx.FXPatient;

import java.util.List;

public interface AbstractEditHubDocumentView extends View, HasListeners<AbstractEditHubDocumentViewListener>, HubDocumentDetailsPaneListener {

    void setPatient(FXPatient patient);

    void setModel(final HubDocumentData hubDocument);

    void setError(final String error);

    void updateAttachments();

    void setHubDocumentTypes(List<HubDocumentType> hubDocumentTypes);

}
