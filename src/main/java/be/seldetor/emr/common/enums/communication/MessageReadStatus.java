/*
 * Three read states for a message: UNREAD, READ and READ_ALL.
 */
package be.seldetor.emr.common.enums.communication;

public enum MessageReadStatus {
    UNREAD, READ, READ_ALL
}
