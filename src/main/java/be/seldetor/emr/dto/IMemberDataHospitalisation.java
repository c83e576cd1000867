/*
 * Hospitalisation part of a member-data response, holding a Nihii, a name, a department and an
 * admission date.
 */
package be.seldetor.emr.dto;

import be.seldetor.emr.dto.util.Visitor;

import java.util.Date;

public interface IMemberDataHospitalisation {

	public String getNihii();
	public String getName();
	public String getDepartment();
	public Date getAdmissionDate();

	<T> T accept(Visitor<T> visitor);

	<T> T acceptNested(Visitor<T> visitor);

}
