/*
 * Patient as carried by a message: title, names, a LocalDate birth date with no time part, Inss,
 * Gender, and an address split into street, house number, postbox, municipality and zip.
 */
package be.seldetor.emr.dto;

import be.seldetor.emr.common.enums.Gender;

import java.time.LocalDate;

public interface IMessagePatient extends IVersionableEntity {

	public String getTitle();
	public String getLastName();
	public String getFirstName();
	public LocalDate getBirthDate();
	public String getInss();
	public String getStreet();
	public String getHouseNumber();
	public String getPostboxNumber();
	public String getMunicipality();
	public Gender getGender();
	public String getZip();

}
