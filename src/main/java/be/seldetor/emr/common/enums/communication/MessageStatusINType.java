/*
 * Two read states, UNREAD and READ, without MessageReadStatus's READ_ALL.
 */
package be.seldetor.emr.common.enums.communication;

public enum MessageStatusINType {
    UNREAD, READ
}
