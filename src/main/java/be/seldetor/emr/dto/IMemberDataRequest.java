/*
 * Parameters of a member-data query: Sts tokens for the user and the practice, a keystore
 * password, the practice Nihii, and a reference date plus a start and end date. It also carries an
 * Inss, a request type, an InsurabilityContactType, a CompanyCode, a registration ID and a
 * responders count.
 */
package be.seldetor.emr.dto;

import be.seldetor.emr.common.enums.insurability.CompanyCode;
import be.seldetor.emr.common.enums.insurability.InsurabilityContactType;
import be.seldetor.emr.dto.util.Visitor;

import java.util.Date;

public interface IMemberDataRequest {

	public String getStsToken();
	public String getPracticeStsToken();
	public String getKeystorePassword();
	public String getPracticeNihii();
	public Date getDate();
	public Date getStartDate();
	public Date getEndDate();
	public String getInss();
	public String getRequestType();
	public InsurabilityContactType getContactType();
	public CompanyCode getCompanyCode();
	public String getRegistrationId();
	/**
	 * This is an Integer, not an int, so the responders count can be null.
	 */
	public Integer getResponders();

	<T> T accept(Visitor<T> visitor);

	<T> T acceptNested(Visitor<T> visitor);

}
