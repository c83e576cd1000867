/*
 * Two plain constants, BODY and ATTACHMENT, naming a message document's kind.
 */
package be.seldetor.emr.common.enums.communication;

public enum MessageDocumentType {
    BODY, ATTACHMENT
}
