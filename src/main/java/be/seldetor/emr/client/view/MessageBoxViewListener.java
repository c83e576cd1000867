/*
 * Callbacks from the message box: selecting, deleting and updating messages and documents,
 * printing, downloading a message together with a PDF file, and opening an attachment given as a
 * name and raw bytes.
 */
package be.seldetor.emr.client.view;

import be.seldetor.emr.dto.javafx.FXMessage;
import be.seldetor.emr.dto.javafx.FXMessageDocument;

import java.io.File;
import java.util.List;

public interface MessageBoxViewListener {
    void onMessageSelected(FXMessage fxMessages);
    void onMessagesDelete(List<FXMessage> fxMessages);
    void onMessageUpdate(FXMessage fxMessages);
    void onMessageDocumentUpdate(FXMessageDocument document);
    void onPrint();
    void onMessageDownload(FXMessage fxMessage, File pdf);
    void onOpenAttachment(String name, byte[] content);
}
