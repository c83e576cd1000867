/*
 * Reimbursement part of a member-data response: mutuality code, name and address, the Ct1 and Ct2
 * strings, a communication date, a third-party-payment flag and a registration number.
 */
package be.seldetor.emr.dto;

import be.seldetor.emr.dto.util.Visitor;

import java.util.Date;

public interface IMemberDataReimbursement {

	public String getMutuality();
	public String getMutualityName();
	public String getMutualityAddress();
	public String getCt1();
	public String getCt2();
	public Date getCommunicationDate();
	/**
	 * This is a primitive boolean, so the flag always has a value.
	 */
	public boolean getThirdPartyPayment();
	public String getRegistrationNumber();

	<T> T accept(Visitor<T> visitor);

	<T> T acceptNested(Visitor<T> visitor);

}
