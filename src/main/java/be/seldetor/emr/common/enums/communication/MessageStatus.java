/*
 * Three message states, FINAL, PROCESSING and ERROR, with no extra data.
 */
package be.seldetor.emr.common.enums.communication;

public enum MessageStatus {
    FINAL, PROCESSING, ERROR
}
