/*
 * Callback contract for unread-message polling: one error signal and one count update.
 */
package be.seldetor.emr.client.service;

public interface MessageNotificationPollingServiceListener {

    void onUnreadMessageError();

    void onUnreadMessageCountUpdate(long count);

}
