/*
 * License creation request: the license, how many to create, remarks, a sales contact person, a
 * practice address and the user's first and last name.
 */
package be.seldetor.emr.dto;

import be.seldetor.emr.dto.util.Visitor;

public interface ICreateLicenseRequest {
	ILicense getLicense();

	int getNumberOfLicenses();

	String getRemarks();

	ISalesContactPerson getSalesContactPerson();

	IAddress getPracticeAddress();

	String getUserFirstName();

	String getUserLastName();
	
	<T> T accept(Visitor<T> visitor);

	<T> T acceptNested(Visitor<T> visitor);
}
