package be.seldetor.emr.dto;

import be.seldetor.emr.common.enums.medical.QualityType;
import be.seldetor.emr.dto.util.Visitor;

import java.util.List;

/**
 * Address-book entry variant that holds its addresses as a list and its party as an IParty instead
 * of inline fields, reports quality through getQuality, and is not an IVersionableEntity, so it
 * declares its own visitor methods.
 */
public interface IAddressBookEntryOld {

	List<? extends IAddress> getAddresses();

	IParty getParty();

	boolean getCanReceive();

	QualityType getQuality();

	String getUuid();

	String getFirstName();

	String getLastName();

	String getSubFirstName();

	String getSubLastName();

	String getSubName();

	QualityType getSubQuality();

	String getSubIdentifier();

	<T> T accept(Visitor<T> visitor);

	<T> T acceptNested(Visitor<T> visitor);
}
