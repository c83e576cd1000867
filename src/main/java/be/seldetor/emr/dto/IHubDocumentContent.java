/*
 * One content part of a document, with a LetterDocumentType, title and media type.
 */
package be.seldetor.emr.dto;

import be.seldetor.emr.common.enums.medical.LetterDocumentType;
import be.seldetor.emr.dto.util.Visitor;

public interface IHubDocumentContent {
    LetterDocumentType getType();

    String getTitle();

    String getMediaType();

    /**
     * Exposes text and binary forms side by side, with getCharset alongside.
     */
    String getTextContent();

    byte[] getBinaryContent();

    String getCharset();

    String getFunctionalType();

    <T> T accept(Visitor<T> visitor);

    <T> T acceptNested(Visitor<T> visitor);
}
