/*
 * Eleven message kinds, declared with ANY as the final constant.
 */
package be.seldetor.emr.common.enums.communication;

public enum MessageType {
    NORMAL_LETTER, RADIOLOGY, LAB_RESULT, MEDIDOCFILE, CERTIFICATE, CONTACT_LETTER, COMMENT, HELENA, MAILROOM_HELENA, MAILROOM_EBOX, ANY
}
