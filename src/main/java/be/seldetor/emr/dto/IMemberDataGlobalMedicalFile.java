/*
 * Member-data record holding a start and end date, a name and a Nihii string, and supporting
 * Visitor traversal.
 */
package be.seldetor.emr.dto;

import be.seldetor.emr.dto.util.Visitor;

import java.util.Date;

public interface IMemberDataGlobalMedicalFile {

	public Date getStartDate();
	public Date getEndDate();
	public String getName();
	public String getNihii();

	<T> T accept(Visitor<T> visitor);

	<T> T acceptNested(Visitor<T> visitor);

}
