/*
 * Request with an enable flag and a Date cutoff for last modification, walkable with a Visitor.
 */
package be.seldetor.emr.dto;

import be.seldetor.emr.dto.util.Visitor;

import java.util.Date;

public interface IPlanExportStudentTenantRequest {

	boolean getEnable();

	Date getAfterLastModificationDate();

	<T> T accept(Visitor<T> visitor);

	<T> T acceptNested(Visitor<T> visitor);
}
