/*
 * Events from the document overview: an edit was requested, a document was edited, sent or
 * deleted, an episode was created, or treatments need reloading.
 */
package be.seldetor.emr.client.controller;

import be.seldetor.emr.dto.javafx.FXEpisode;
import be.seldetor.emr.dto.javafx.FXLetter;
import be.seldetor.emr.dto.javafx.FXSubContactItem;

public interface DocumentOverviewControllerListener {
    void onDocumentEdit(final FXSubContactItem subContactItem);

    void onDocumentEdited(final FXSubContactItem subContactItem);

    void onDocumentSend(FXLetter subContact);

    void onDocumentDeleted();

    void onEpisodeCreated(FXEpisode episode);

    void requestTreatmentsReload();
}
