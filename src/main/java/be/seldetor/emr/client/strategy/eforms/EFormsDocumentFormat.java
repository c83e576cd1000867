/*
 * Enumerates the three selectable document formats, A4, A5 and DL, as plain constants.
 */
package be.seldetor.emr.client.strategy.eforms;

public enum EFormsDocumentFormat {

    A4,
    A5,
    DL;

}
