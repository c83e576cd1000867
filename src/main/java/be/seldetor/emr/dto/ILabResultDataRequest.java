/*
 * Lab result query: a date range, a list of medidoc codes, and an only-most-recent Boolean that
 * may be null.
 */
package be.seldetor.emr.dto;

import be.seldetor.emr.dto.util.Visitor;

import java.util.Date;
import java.util.List;

public interface ILabResultDataRequest {

    Date getStartDate();

    Date getEndDate();

    List<String> getMedidocCodes();

    Boolean getOnlyMostRecent();

    <T> T accept(Visitor<T> visitor);

    <T> T acceptNested(Visitor<T> visitor);

}
