/*
 * Medical house part of a member-data response: a type string, start and end dates, an institution
 * name with its Nihii, and an address split into street, number, box, municipality, zip and
 * country.
 */
package be.seldetor.emr.dto;

import be.seldetor.emr.dto.util.Visitor;

import java.util.Date;

public interface IMemberDataMedicalHouse {

	public String getType();
	public Date getStart();
	public Date getEnd();
	public String getStreet();
	public String getStreetNumber();
	public String getBox();
	public String getMunicipality();
	public String getZip();
	public String getCountry();
	public String getInstitutionName();
	public String getNihii();

	<T> T accept(Visitor<T> visitor);

	<T> T acceptNested(Visitor<T> visitor);

}
