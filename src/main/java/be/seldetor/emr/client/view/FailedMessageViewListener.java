/*
 * Same five callbacks as FailedMessageOverviewListener, typed for FailedMessageView: selecting,
 * deleting, downloading to a file, requesting more data and opening an attachment.
 */
package be.seldetor.emr.client.view;

import be.seldetor.emr.dto.javafx.FXMessage;

import java.io.File;
import java.util.List;

public interface FailedMessageViewListener {

    void onMessageSelected(final FXMessage message);

    void onMessagesDelete(final List<FXMessage> messages);

    void onMessageDownload(List<FXMessage> messages, File file);

    void onRequestMoreData();

    void onOpenAttachment(String fileName, byte[] content);
}
