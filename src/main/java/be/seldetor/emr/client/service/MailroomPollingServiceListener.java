/*
 * Callback with two events: an error with no details, or an updated MessageCount.
 */
package be.seldetor.emr.client.service;

import be.seldetor.emr.common.dto.Mailroom.MessageCount;

public interface MailroomPollingServiceListener {

    void onMailroomError();
    void onMailRoomMessageCountUpdate(final MessageCount messageCount);

}
