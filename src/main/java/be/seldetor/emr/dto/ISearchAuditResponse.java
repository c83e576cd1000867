/*
 * Audit search result holding a list of audit entries and a separate primitive count, with visitor
 * hooks.
 */
package be.seldetor.emr.dto;

import be.seldetor.emr.dto.util.Visitor;

import java.util.List;

public interface ISearchAuditResponse {

	long getCount();

	List<? extends IAuditEntry> getAuditEntries();

	<T> T accept(Visitor<T> visitor);

	<T> T acceptNested(Visitor<T> visitor);

}
