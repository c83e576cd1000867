/*
 * Describes one result code with NL and FR descriptions and an external code, visitable through a
 * Visitor.
 */
package be.seldetor.emr.dto;

import be.seldetor.emr.dto.util.Visitor;

public interface ISearchResultCode {
    String getDescriptionNL();

    String getDescriptionFR();

    String getExternalCode();

    Long getResultCode();

    <T> T accept(Visitor<T> visitor);

    <T> T acceptNested(Visitor<T> visitor);
}
