/*
 * Callbacks from a failed-message overview: selecting messages, deleting them or downloading them
 * to a file, requesting more data, and opening an attachment from its name and bytes.
 */
package be.seldetor.emr.client.view;

import be.seldetor.emr.dto.javafx.FXMessage;

import java.io.File;
import java.util.List;

public interface FailedMessageOverviewListener {

    void onMessageSelected(final FXMessage message);

    void onMessagesDelete(final List<FXMessage> messages);

    void onMessageDownload(List<FXMessage> messages, File file);

    void onRequestMoreData();

    void onOpenAttachment(String fileName, byte[] content);
}
