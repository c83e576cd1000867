/*
 * Request for an insurability lookup. It carries user and practice tokens with a keystore
 * password, a practice identifier, a date and a start and end period, an Inss value, request,
 * contact and company types, a registration id and a responder count.
 */
package be.seldetor.emr.dto;

import be.seldetor.emr.common.enums.insurability.CompanyCode;
import be.seldetor.emr.common.enums.insurability.InsurabilityContactType;
import be.seldetor.emr.common.enums.insurability.InsurabilityRequestType;
import be.seldetor.emr.dto.util.Visitor;

import java.util.Date;

public interface IReimbursementRequest {

	String getStsToken();

	String getPracticeStsToken();

	String getKeystorePassword();

	String getPracticeNihii();

	Date getDate();

	Date getStartDate();

	Date getEndDate();

	String getInss();

	InsurabilityRequestType getRequestType();

	InsurabilityContactType getContactType();

	CompanyCode getCompanyCode();

	String getRegistrationId();

	/**
	 * Boxed Integer, so the responder count can be absent.
	 */
	Integer getResponders();

	<T> T accept(Visitor<T> visitor);

	<T> T acceptNested(Visitor<T> visitor);

}
