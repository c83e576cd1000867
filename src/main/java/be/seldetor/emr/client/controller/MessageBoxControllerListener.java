/*
 * Message box callbacks for deleted messages, one modified message and a batch of modified
 * messages.
 */
package be.seldetor.emr.client.controller;

import be.seldetor.emr.dto.javafx.FXMessage;

import java.util.List;

public interface MessageBoxControllerListener {

    /**
     * onlySelf qualifies the deletion, and its effect is left to the listener.
     */
    void onMessagesDeleted(List<FXMessage> fxMessageList, boolean onlySelf);

    void onMessageModified(FXMessage fxMessage);

    void onMessagesModified(List<FXMessage> fxMessageList);
}
