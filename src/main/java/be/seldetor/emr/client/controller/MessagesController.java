/*
 * Messages controller that loads the unread count and accepts a MessageCount, reporting to
 * MessagesControllerListener.
 */
package be.seldetor.emr.client.controller;

import be.seldetor.emr.client.HasListeners;
import be.seldetor.emr.common.dto.Mailroom.MessageCount;

public interface MessagesController extends Controller, HasListeners<MessagesControllerListener> {
    void loadUnreadMessageCount();

    void setMailroomMessageCount(MessageCount messageCount);
}
