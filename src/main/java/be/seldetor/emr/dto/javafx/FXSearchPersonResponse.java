/*
 * Builds a single person search result from either an address book entry or a patient search item.
 * It keeps the source object alongside copied name and identifier properties, so the UI can bind
 * to one shape. toPerson then turns the result into an FXPerson with exactly one address: a work
 * address filled from the address book entry when one is set, otherwise an empty domicile address.
 * The practice property is never filled by either factory.
 */
package be.seldetor.emr.dto.javafx;

import be.seldetor.emr.common.enums.communication.AddressType;
import be.seldetor.emr.common.enums.communication.PracticeType;
import be.seldetor.emr.common.enums.medical.QualityType;

import java.util.Collections;

import javafx.beans.property.ObjectProperty;
import javafx.beans.property.SimpleObjectProperty;
import javafx.beans.property.SimpleStringProperty;
import javafx.beans.property.StringProperty;

import org.apache.commons.lang3.StringUtils;

public class FXSearchPersonResponse {
	private final StringProperty firstName = new SimpleStringProperty(this, "firstName", "");
	private final StringProperty lastName = new SimpleStringProperty(this, "lastName", "");
	private final StringProperty inss = new SimpleStringProperty(this, "inss", "");
	private final StringProperty nihii = new SimpleStringProperty(this, "nihii", "");
	private final StringProperty practice = new SimpleStringProperty(this, "practice", "");
	/**
	 * Each factory sets only one of these two sources. toPerson checks addressBookEntry to choose
	 * between a work address and a domicile address.
	 */
	private final ObjectProperty<FXSearchPatientResponseItem> searchPatientResponseItem = new SimpleObjectProperty<>(this, "searchPatientResponseItem");
	private final ObjectProperty<FXAddressBookEntry> addressBookEntry = new SimpleObjectProperty<>(this, "addressBookEntry");
	
	/**
	 * Copies the names and copies the identifier into nihii. For group, company, institution, lab
	 * and hospital types, each blank field falls back to its sub value on its own. For example, a
	 * GROUP_PRACTICE entry with a blank first name and sub first name "A" yields firstName "A".
	 * PRIVATE_PRACTICE entries never fall back. A null entry throws NullPointerException.
	 */
	public static FXSearchPersonResponse fromAddressBookEntry(final FXAddressBookEntry addressBookEntry) {
		final FXSearchPersonResponse result = new FXSearchPersonResponse();
		
		result.setAddressBookEntry(addressBookEntry);
		
		result.setFirstName(addressBookEntry.getFirstName());
		result.setLastName(addressBookEntry.getLastName());
		result.setNihii(addressBookEntry.getIdentifier());
		
		final QualityType qualityType = addressBookEntry.getType();
		
		if (qualityType == QualityType.GROUP_PRACTICE || qualityType == QualityType.IN_COMPANY || qualityType == QualityType.IN_INSTITUTION || qualityType == QualityType.IN_LAB || qualityType == QualityType.IN_HOSPITAL) {
			// isBlank treats null, empty and whitespace-only values alike, so a name of spaces is
			// also replaced.
			if (StringUtils.isBlank(result.getFirstName())) {
				result.setFirstName(addressBookEntry.getSubFirstName());
			}
			
			if (StringUtils.isBlank(result.getLastName())) {
				result.setLastName(addressBookEntry.getSubLastName());
			}
			
			if (StringUtils.isBlank(result.getNihii())) {
				result.setNihii(addressBookEntry.getSubIdentifier());
			}
		}
		
		return result;
	}
	
	/**
	 * Only inss is set from a patient, so nihii keeps its "" default. A null item throws
	 * NullPointerException.
	 */
	public static FXSearchPersonResponse fromPatientResponseItem(final FXSearchPatientResponseItem patientResponseItem) {
		final FXSearchPersonResponse result = new FXSearchPersonResponse();
		
		result.setSearchPatientResponseItem(patientResponseItem);
		
		result.setFirstName(patientResponseItem.getFirstName());
		result.setLastName(patientResponseItem.getLastName());
		result.setInss(patientResponseItem.getInss());
		
		return result;
	}
	
	public String getFirstName() {
		return firstName.get();
	}
	
	public void setFirstName(final String firstName) {
		this.firstName.set(firstName);
	}
	
	public StringProperty firstNameProperty() {
		return firstName;
	}
	
	public String getLastName() {
		return lastName.get();
	}
	
	public void setLastName(final String lastName) {
		this.lastName.set(lastName);
	}
	
	public StringProperty lastNameProperty() {
		return lastName;
	}
	
	public String getInss() {
		return inss.get();
	}
	
	public void setInss(final String inss) {
		this.inss.set(inss);
	}
	
	public StringProperty inssProperty() {
		return inss;
	}
	
	public String getNihii() {
		return nihii.get();
	}
	
	public void setNihii(final String nihii) {
		this.nihii.set(nihii);
	}
	
	public StringProperty nihiiProperty() {
		return nihii;
	}
	
	public String getPractice() {
		return practice.get();
	}
	
	public void setPractice(final String practice) {
		this.practice.set(practice);
	}
	
	public StringProperty practiceProperty() {
		return practice;
	}

	public FXSearchPatientResponseItem getSearchPatientResponseItem() {
		return searchPatientResponseItem.get();
	}

	public void setSearchPatientResponseItem(final FXSearchPatientResponseItem searchPatientResponseItem) {
		this.searchPatientResponseItem.set(searchPatientResponseItem);
	}
	
	public ObjectProperty<FXSearchPatientResponseItem> searchPatientResponseItemProperty() {
		return searchPatientResponseItem;
	}
	
	public FXAddressBookEntry getAddressBookEntry() {
		return addressBookEntry.get();
	}

	public void setAddressBookEntry(final FXAddressBookEntry addressBookEntry) {
		this.addressBookEntry.set(addressBookEntry);
	}

	public ObjectProperty<FXAddressBookEntry> addressBookEntryProperty() {
		return addressBookEntry;
	}
	
	/**
	 * Copies the names and both identifiers into a new FXPerson. The address is always added, even
	 * when it is an empty domicile address.
	 */
	public FXPerson toPerson() {
		final FXPerson result = new FXPerson();
		
		result.setFirstName(getFirstName());
		result.setLastName(getLastName());
		result.setNihii(getNihii());
		result.setInss(getInss());
		
		final FXAddress address = new FXAddress();
		
		final FXAddressBookEntry addressBookEntry = getAddressBookEntry();
		
		if (addressBookEntry != null) {
			address.setAddressType(AddressType.WORK);
			address.setCountry(addressBookEntry.getCountry());
			address.setLocalizedCountry(addressBookEntry.getLocalizedCountry());
			address.setStreet(addressBookEntry.getStreet());
			address.setNumber(addressBookEntry.getStreetNumber());
			address.setBox(addressBookEntry.getBox());
			address.setZipCity(addressBookEntry.getZipCity());
			address.setCellPhoneNumber(addressBookEntry.getCellphone());
			address.setEmail(addressBookEntry.getEmail());
			address.setFixedNumber(addressBookEntry.getFixedPhone());
			address.setPracticeType(mapQualityTypeToPracticeType(addressBookEntry.getType()));
			address.setPracticeName(addressBookEntry.getInstitutionName());
			
			// A speciality of zero or below means none, so the speciality list is left untouched.
			// A value of 7 would become the one-element list [7].
			if (addressBookEntry.getSpeciality() > 0) {
				result.setSpecialityID(Collections.singletonList(addressBookEntry.getSpeciality()));
			}
		} else {
			address.setAddressType(AddressType.DOMICILE);
		}
		
		result.getAddresses().add(address);
		
		return result;
	}
	
	/**
	 * Returns null for a null type. Values with no case of their own, such as IN_COMPANY, map to
	 * OTHER.
	 */
	private PracticeType mapQualityTypeToPracticeType(final QualityType qualityType) {
		if (qualityType != null) {
			switch (qualityType) {
				case PRIVATE_PRACTICE:
					return PracticeType.PRIVATE_PRACTICE;
					
				case IN_HOSPITAL:
					return PracticeType.IN_HOSPITAL;
					
				case IN_LAB:
					return PracticeType.IN_LAB;
					
				case GROUP_PRACTICE:
					return PracticeType.GROUP_PRACTICE;
					
				case IN_INSTITUTION:
					return PracticeType.IN_INSTITUTION;
					
				default:
					return PracticeType.OTHER;
			}
		} else {
			return null;
		}
	}
}
