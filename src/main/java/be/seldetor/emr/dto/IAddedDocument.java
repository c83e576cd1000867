/*
 * Describes an attached document by chapter, paragraph, verse and document sequence, all held as
 * strings, plus its name, form and appendix type names and an address URL; visitors reach it
 * through accept and acceptNested.
 */
package be.seldetor.emr.dto;

import be.seldetor.emr.dto.util.Visitor;

public interface IAddedDocument {

    String getStartDate();

    String getChapterName();

    String getParagraphName();

    String getVerseSeq();

    String getDocumentSeq();

    String getName();

    String getFormTypeName();

    String getAppendixTypeName();

    String getAddressURL();

    <T> T accept(Visitor<T> visitor);

    <T> T acceptNested(Visitor<T> visitor);
}
