/*
 * One care path from member data: its EHealthCarePathType, a physician and a specialist each given
 * by Nihii and name, and three dates for start of right, end of contract and end of right.
 * IMemberDataResponse holds these as a list.
 */
package be.seldetor.emr.dto;

import be.seldetor.emr.common.enums.ehealth.EHealthCarePathType;
import be.seldetor.emr.dto.util.Visitor;

import java.util.Date;

public interface IMemberDataCarePath {

	public EHealthCarePathType getCarePathType();
	public String getPhysicianNihii();
	public String getPhysicianName();
	public String getSpecialistNihii();
	public String getSpecialistName();
	public Date getStartRightDate();
	public Date getEndContractDate();
	public Date getEndRightDate();

	<T> T accept(Visitor<T> visitor);

	<T> T acceptNested(Visitor<T> visitor);

}
