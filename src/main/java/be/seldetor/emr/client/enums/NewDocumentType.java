/*
 * Lists the kinds of document that can be created. The constants carry no data.
 */
package be.seldetor.emr.client.enums;

public enum NewDocumentType {
    LETTER,
    PRESCRIPTION,
    SICK_LEAVE,
    LETTER_TEMPLATE,
    LIBRARY_DOCUMENT,
    EFORM,
    HELENA_MESSAGE;
}
