/*
 * Extends the shared message box listener with inbox actions. These cover integrating messages,
 * changing their status, filtering by type, status or receiver, searching, opening a patient
 * record, showing details, paging, and opening a URL with SSO.
 */
package be.seldetor.emr.client.view;

import be.seldetor.emr.client.enums.MessageStatus;
import be.seldetor.emr.common.dto.message.MessageReceiverFilter;
import be.seldetor.emr.common.enums.communication.MessageFilterStatus;
import be.seldetor.emr.common.enums.communication.MessageStatusINType;
import be.seldetor.emr.common.enums.communication.MessageType;
import be.seldetor.emr.dto.javafx.FXMessage;
import be.seldetor.emr.dto.javafx.FXPatient;

import java.util.List;

public interface InboxViewListener extends MessageBoxViewListener {
    void onMessageIntegrate();

    /**
     * Applies one status to the whole list of messages at once, so a multi-selection updates in a
     * single call.
     */
    void onMessageStatusUpdate(List<FXMessage> messages, MessageStatusINType status);

    /**
     * When forceUpdate is true, the presenter is asked to refresh even if the clicked status has
     * not changed.
     */
    void onMessageStatusClicked(MessageStatus status, boolean forceUpdate);

    void onRequestMoreData();

    void onFilterMessageTypeChange(MessageType messageType);

    void onFilterStatusChange(MessageFilterStatus status);

    /**
     * onMessageSearch runs a search on the submitted text. onQuickSearchInputChanged fires as the
     * input changes, so each keystroke may reach the presenter.
     */
    void onMessageSearch(String filterText);

    void onQuickSearchInputChanged(String filterText);

    void onRecordOpen(FXPatient patient);

    void onDetails();

    void onFilterReceiversChange(List<MessageReceiverFilter> receiverFilters);

    void onOpenUrlWithSso(String url);
}
