/*
 * Display row for a library document: lookup and custom document IDs, title, source, its icpc2
 * codes held as a set, and an author ID.
 */
package be.seldetor.emr.dto;

import be.seldetor.emr.dto.util.Visitor;

import java.util.Set;

public interface ILibraryDocumentOverviewDisplayData {

    Long getLookupDocumentId();

    Long getCustomDocumentId();

    String getTitle();

    String getSource();

    Set<String> getIcpc2Codes();

    Long getAuthorID();

    <T> T accept(Visitor<T> visitor);

    <T> T acceptNested(Visitor<T> visitor);

}
