/*
 * Revisionable letter document: type, title, raw and filtered text, media type and charset, binary
 * bytes, a read-only flag and a functional type.
 */
package be.seldetor.emr.dto;

import be.seldetor.emr.common.enums.medical.LetterDocumentType;

public interface ILetterDocument extends IRevisionableEntity {

    LetterDocumentType getType();

    String getTitle();

    String getTextContent();

    String getMediaType();

    byte[] getBinaryContent();

    String getCharset();

    String getFilteredTextContent();

    boolean getReadOnly();

    String getFunctionalType();

}
