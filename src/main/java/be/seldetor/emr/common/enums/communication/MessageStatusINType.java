/*
 * Two read states, UNREAD and READ, without MessageReadStatus's READ_ALL.
 */
package be.seldetor.emr.common.enums.communication;

@jakarta.xml.bind.annotation.XmlRootElement(name = "MessageStatusINType")
public enum MessageStatusINType {
    UNREAD, READ
}
