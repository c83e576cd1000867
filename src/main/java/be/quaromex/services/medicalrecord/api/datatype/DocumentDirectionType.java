/*
 * Marks a document or its metadata as either incoming or outgoing; these two constants are the
 * only values.
 */
package be.quaromex.services.medicalrecord.api.datatype;

/**
 * Indicates whether the document, document details or document meta data is incoming or outgoing.
 * <p>
 * This can be helpful for an end user driven document management system, to identify those documents belonging to an end-user actively, regardless of if they were locally created or came from external.
 * </p>
 */
public enum DocumentDirectionType {
    INCOMING, OUTGOING
}
