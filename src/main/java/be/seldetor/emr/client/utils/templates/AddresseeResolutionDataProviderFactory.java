/*
 * Builds AddresseeResolutionDataProvider instances that turn either a letter receiver or a patient
 * into an AddresseeData. Each factory method returns an anonymous provider that captures its
 * argument. Nothing is read until getAddresseeData is called, and every call reads the captured
 * object's current values into a new AddresseeData.
 */
package be.seldetor.emr.client.utils.templates;

import be.seldetor.emr.client.utils.FXAddressUtility;
import be.seldetor.emr.common.templates.AddresseeResolutionDataProvider;
import be.seldetor.emr.common.templates.data.AddresseeData;
import be.seldetor.emr.dto.javafx.FXAddress;
import be.seldetor.emr.dto.javafx.FXLetterLocation;
import be.seldetor.emr.dto.javafx.FXLetterReceiver;
import be.seldetor.emr.dto.javafx.FXLetterSubLocation;
import be.seldetor.emr.dto.javafx.FXPatient;
import be.seldetor.emr.dto.javafx.FXPerson;

import java.util.Arrays;

import org.apache.commons.lang3.StringUtils;

public class AddresseeResolutionDataProviderFactory {
	
	public static AddresseeResolutionDataProvider getAddresseeDataProvider(final FXLetterReceiver letterReceiver) {
		return new AddresseeResolutionDataProvider() {

			@Override
			public AddresseeData getAddresseeData() {
				// Names come from the sub-location when one exists, otherwise from the location
				// itself. Street, city, zip and phone always come from the location.
				FXLetterLocation location = letterReceiver.getLocation();
				FXLetterSubLocation subLocation = location.getLetterSubLocation();

				AddresseeData addresseeData = new AddresseeData();

				if (subLocation == null) {
					addresseeData.setFirstName(location.getFirstName());
					addresseeData.setName(location.getLastName());
				} else {
					addresseeData.setFirstName(subLocation.getFirstName());
					addresseeData.setName(subLocation.getLastName());
				}

				addresseeData.setStreetWithNumber(location.getStreetWithNumber());
				addresseeData.setMunicipality(location.getCity());
				addresseeData.setZipCode(location.getZip());
				
				// The fixed number wins unless it is null or whitespace-only; then the cell phone
				// number is used, even if it is empty as well.
				if (StringUtils.isNotBlank(location.getFixedNumber())) {
					addresseeData.setPhone(location.getFixedNumber());
				} else {
					addresseeData.setPhone(location.getCellPhoneNumber());
				}

				return addresseeData;
			}

		};
	}

	public static AddresseeResolutionDataProvider getAddresseeDataProvider(final FXPatient patient) {
		return new AddresseeResolutionDataProvider() {

			@Override
			public AddresseeData getAddresseeData() {
				FXPerson person = patient.getPerson();

				AddresseeData addresseeData = new AddresseeData();
				addresseeData.setFirstName(person.getFirstName());
				addresseeData.setName(person.getLastName());

				// Without a domicile address only the names are filled, and the address and phone
				// fields stay unset.
				FXAddress address = FXAddressUtility.getLatestDomicileAddress(person.getAddresses());

				if (address != null) {
					// StringUtils.join writes null parts as empty strings, so street A, number 5
					// and a null box give "A 5 " with a trailing space.
					addresseeData.setStreetWithNumber(StringUtils.join(Arrays.asList(address.getStreet(), address.getNumber(), address.getBox()), " "));
					addresseeData.setZipCode(address.getZip());
					addresseeData.setMunicipality(address.getMunicipality());
					addresseeData.setPhone(address.getCellPhoneNumber());
				}

				return addresseeData;
			}

		};
	}

}
