/*
 * Callbacks from a message details pane: an updated message or document, an attachment to open
 * from its name and bytes, and a URL to open with SSO.
 */
package be.seldetor.emr.client.view;

import be.seldetor.emr.dto.javafx.FXMessage;
import be.seldetor.emr.dto.javafx.FXMessageDocument;

public interface MessageDetailsPaneListener {
    void onMessageUpdated(final FXMessage message);
    void onMessageDocumentUpdated(FXMessageDocument document);
    void onOpenAttachment(String name, byte[] content);
    void onOpenUrlWithSso(String url);

}
