/*
 * Work accident details: whether NIHII rules apply, employer, reference, contact person with
 * number, and start and end dates, traversable by a Visitor.
 */
package be.seldetor.emr.dto;

import be.seldetor.emr.dto.util.Visitor;

import java.util.Date;

public interface IWorkAccident {

	public boolean getNihiiRulesApply();
	public String getEmployerName();
	public String getReference();
	public String getContactPersonFirstName();
	public String getContactPersonLastName();
	public Date getStartDate();
	public Date getEndDate();
	public String getContactPersonNumber();

	public <T> T accept(Visitor<T> visitor);

	public <T> T acceptNested(Visitor<T> visitor);
}
