/*
 * Message party described by a MessageLocationType, a person's names, an institution name, a
 * postal address, email, fax and phone numbers, and the Inss, Nihii, Cbe, application ID and actor
 * ID strings. IMessage uses it for its location and requestor, and IMessageReceiver uses it for
 * its location.
 */
package be.seldetor.emr.dto;

import be.seldetor.emr.common.enums.communication.MessageLocationType;

public interface IMessageLocation extends IVersionableEntity {

	public MessageLocationType getType();
	public String getLastName();
	public String getFirstName();
	public String getInstitutionName();
	public String getEmail();
	public String getStreetWithNumber();
	public String getCity();
	public String getZip();
	public String getCountry();
	public String getFaxNumber();
	public String getCellPhoneNumber();
	public String getFixedNumber();
	public String getInss();
	public String getNihii();
	public String getCbe();
	public String getApplicationId();
	public String getActorId();

}
