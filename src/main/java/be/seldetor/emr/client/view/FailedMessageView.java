/*
 * View contract for failed messages, tied to FailedMessageViewListener through HasListeners. It
 * shows a message list and message details, each with its own loading mask, and can remove, append
 * and select messages; needsMoreData tells whether more should be appended.
 */
package be.seldetor.emr.client.view;

import be.seldetor.emr.client.HasListeners;
import be.seldetor.emr.dto.javafx.FXMessage;
import be.seldetor.emr.dto.javafx.FXMessageDocument;

import java.util.List;

public interface FailedMessageView extends View, HasListeners<FailedMessageViewListener> {

    void setMessageDetails(final FXMessageDocument messageDocument);

    void showLoadingMask();

    void setModel(final List<FXMessage> messages);

    void showDetailsLoadingMask();

    void hideDetailsLoadingMask();

    void removeData(final List<FXMessage> messages);

    boolean needsMoreData();

    void addMoreData(final List<FXMessage> messages);

    void selectMessage(final FXMessage message);
}
