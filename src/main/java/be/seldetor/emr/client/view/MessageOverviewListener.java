/*
 * Callbacks from the message overview. They cover selection, integration, status updates and
 * status clicks, paging, deletion, filters by type, status and receiver, search, opening a patient
 * record and details, printing, downloads, attachments and URLs opened with SSO.
 */
package be.seldetor.emr.client.view;

import be.seldetor.emr.client.enums.MessageStatus;
import be.seldetor.emr.common.dto.message.MessageReceiverFilter;
import be.seldetor.emr.common.enums.communication.MessageFilterStatus;
import be.seldetor.emr.common.enums.communication.MessageStatusINType;
import be.seldetor.emr.common.enums.communication.MessageType;
import be.seldetor.emr.dto.javafx.FXMessage;
import be.seldetor.emr.dto.javafx.FXMessageDocument;
import be.seldetor.emr.dto.javafx.FXPatient;

import java.io.File;
import java.util.List;

public interface MessageOverviewListener {
    void onMessageSelected(FXMessage fxMessage);
    void onMessageIntegrate(FXMessage fxMessage);
    void onMessageStatusUpdate(MessageStatusINType messageStatus);
    void onMessageStatusClicked(MessageStatus status, boolean isInitClick);
    /**
     * Takes no arguments, so the listener itself must track what is already loaded to fetch the
     * next part.
     */
    void onRequestMoreData();
    void onMessagesDelete(List<FXMessage> fxMessages);
	void onFilterMessageTypeChange(MessageType messageType);
    void onFilterStatusChange(MessageFilterStatus messageFilterStatus);
    void onSearch(String query);
    void onSearchKeyChanged(String query);
    void onRecordOpen(FXPatient fxPatient);
    void onDetails();
    void onMessageUpdate(FXMessage fxMessage);

    void onPrint();
    void onMessageDocumentUpdated(FXMessageDocument document);
    void onMessageDownload(FXMessage selectedMessage, File pdf);
    void onOpenAttachment(String name, byte[] content);

    /**
     * Receives the whole list of selected receiver filters at once rather than a single change.
     */
    void onReceiverFilterSelected(List<MessageReceiverFilter> receiverFilters);

    void onOpenUrlWithSso(String url);
}
