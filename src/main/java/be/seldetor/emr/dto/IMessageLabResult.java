/*
 * Lab result for a message, holding a review state, a request number and date, and three
 * institution strings. It also holds the patient's names and Inss, the requestor's Nihii and
 * names, comments, a conclusion and an action date with mask. Its lines are IMessageLabResultEntry
 * objects, and each one stores this result's ID.
 */
package be.seldetor.emr.dto;

import be.seldetor.emr.common.enums.DateMaskEnum;
import be.seldetor.emr.common.enums.medical.LabResultStatusType;

import java.util.Date;
import java.util.List;

public interface IMessageLabResult extends IVersionableEntity {

	public LabResultStatusType getReviewState();
	public String getRequestNr();
	public Date getRequestDate();
	public String getInstitutionFirstLine();
	public String getInstitutionOther();
	public String getInstitutionNr();
	public String getPatientFirstName();
	public String getPatientLastName();
	public List<? extends IMessageLabResultEntry> getMessageLabResultEntries();
	public String getComments();
	public String getPatientInss();
    public Date getActionDate();
    public DateMaskEnum getActionDateMask();
	public String getRequestorNihii();
	public String getRequestorFirstName();
	public String getRequestorLastName();
	public String getConclusion();

}
