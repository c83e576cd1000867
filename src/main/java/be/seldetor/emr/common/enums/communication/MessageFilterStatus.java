/*
 * Inbox filter choices, each holding a dotted key string that getText returns unchanged, while
 * getDefaultValues lists all four in declaration order.
 */
package be.seldetor.emr.common.enums.communication;

import java.util.Arrays;
import java.util.List;

public enum MessageFilterStatus {
    ALL_MESSAGES("messages.inbox.filter.allmessages"), UNREAD_ME("messages.inbox.filter.unread"), UNREAD_ALL("messages.inbox.filter.unreadall"),
    NOT_INTEGRATED("messages.inbox.filter.notintegrated");

    private static final MessageFilterStatus[] VALUES_ARRAY = { ALL_MESSAGES, UNREAD_ME, UNREAD_ALL, NOT_INTEGRATED };

    /**
     * Arrays.asList yields a fixed-size list backed by the shared array, so add or remove throws
     * UnsupportedOperationException.
     */
    public static List<MessageFilterStatus> getDefaultValues() {
        return Arrays.asList(VALUES_ARRAY);
    }

    private String text;

    private MessageFilterStatus(String text) {
        this.text = text;
    }

    public String getText() {
        return this.text;
    }
}
