/*
 * Popup callbacks for close, next and previous navigation, integrate, print, PDF generation and
 * delete. The update, attachment and URL callbacks have the same signatures as in
 * MessageDetailsPaneListener, so a pane's events can be passed on unchanged.
 */
package be.seldetor.emr.client.view;

import be.seldetor.emr.dto.javafx.FXMessage;
import be.seldetor.emr.dto.javafx.FXMessageDocument;

public interface MessageDetailsPopupViewListener {
    void onClose();
    void onNavigateNext();
    void onNavigatePrevious();
    void onIntegrate();
    void onPrint();
    void onGeneratePDF();

    void onDelete();

    void onMessageUpdated(final FXMessage message);
    void onMessageDocumentUpdated(FXMessageDocument document);
    void onOpenAttachment(String name, byte[] content);
    void onOpenUrlWithSso(String url);
}
