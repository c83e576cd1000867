/*
 * Callbacks for the inbox, sent and error folders, refresh, the delete shortcut and opening the
 * mailroom.
 */
package be.seldetor.emr.client.view;

public interface MessagesViewListener {
    void onInbox();
    void onSent();
    void onError();
    void onRefresh();
    void onDeleteShortcutPressed();
    void openMailroom();
}
