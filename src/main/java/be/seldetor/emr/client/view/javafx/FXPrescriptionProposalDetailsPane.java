/*
 * Shows one document details pane per document of a message, stacked vertically with 10-pixel
 * spacing. setModel removes the panes of the previous message and builds new ones from the new
 * message's document list; null leaves the box empty. The panes are built once, when setModel is
 * called, and are not updated if the document list changes later.
 */
package be.seldetor.emr.client.view.javafx;

import be.seldetor.emr.client.di.Context;
import be.seldetor.emr.client.view.javafx.proposal.FXPrescriptionProposalDocumentDetailsPane;
import be.seldetor.emr.dto.javafx.FXMessage;
import be.seldetor.javafx.util.FXConstants;

import javafx.scene.layout.VBox;

public class FXPrescriptionProposalDetailsPane extends VBox {
    private final Context context;
    private FXMessage message;

    public FXPrescriptionProposalDetailsPane(final Context context) {
        this.context = context;
        setSpacing(FXConstants.PIXELS_10);
    }

    public void setModel(FXMessage message) {
        FXMessage oldMessage = this.message;
        if (oldMessage != null) {
            unbindProperties();
        }

        this.message = message;
        if (message != null) {
            bindProperties(message);
        }
    }

    private void bindProperties(final FXMessage message) {
        message.getDocuments().stream().forEach((document) -> {
            getChildren().add(new FXPrescriptionProposalDocumentDetailsPane(context, document));
        });
    }

    private void unbindProperties() {
        getChildren().clear();
    }
}
