/*
 * Three receiver roles on a message: TO, CC and IMPLICIT.
 */
package be.seldetor.emr.common.enums.communication;

public enum MessageReceiverType {
    TO, CC, IMPLICIT
}
