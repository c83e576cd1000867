/*
 * Reference pharmacy in a member-data response, given as a Nihii, a name and a start date with no
 * end date.
 */
package be.seldetor.emr.dto;

import be.seldetor.emr.dto.util.Visitor;

import java.util.Date;

public interface IMemberDataReferencePharmacy {

	public String getNihii();
	public String getName();
	public Date getStartDate();

	<T> T accept(Visitor<T> visitor);

	<T> T acceptNested(Visitor<T> visitor);

}
