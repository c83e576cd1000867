/*
 * Converts Belgian eID card data, as read by the eID consumer library, into the application's
 * JavaFX person and address objects. The identity mapper normalises names, number fields, gender,
 * birth date precision and nationality, looking nationality up through the injected country DAO.
 * The address mapper always builds a Belgian domicile and splits the card's single street line
 * into street, number and box. The overload for a full identity maps identity and address
 * separately, then attaches the address and photo to the person.
 */
package be.seldetor.emr.client.eid;

import be.fedict.commons.eid.consumer.Address;
import be.fedict.commons.eid.consumer.DateMask;
import be.fedict.commons.eid.consumer.Gender;
import be.fedict.commons.eid.consumer.Identity;
import be.seldetor.emr.client.dao.lookup.CountryNationalityDao;
import be.seldetor.emr.common.enums.DateMaskEnum;
import be.seldetor.emr.common.enums.communication.AddressType;
import be.seldetor.emr.common.lookup.CountryNationality;
import be.seldetor.emr.common.lookup.ZipCity;
import be.seldetor.emr.common.utils.AdvancedStringUtils;
import be.seldetor.emr.common.utils.DateTimeUtils;
import be.seldetor.emr.dto.javafx.FXAddress;
import be.seldetor.emr.dto.javafx.FXPerson;

import jakarta.inject.Inject;
import jakarta.inject.Singleton;

import java.util.Date;
import java.util.GregorianCalendar;

import org.apache.commons.lang3.StringUtils;

@Singleton
public class EIDDomainMapper {

	/**
	 * Serves both the fixed Belgian country lookup for addresses and the nationality lookup by
	 * description for persons.
	 */
	private final CountryNationalityDao countryNationalityDao;

	@Inject
	public EIDDomainMapper(final CountryNationalityDao countryNationalityDao) {
		super();
		this.countryNationalityDao = countryNationalityDao;
	}

	/**
	 * Municipality, zip and street-and-number must be non-null, since each is trimmed without a
	 * check.
	 */
	public FXAddress mapToAddress(final Address address) {
		FXAddress result = new FXAddress();
		result.setAddressType(AddressType.DOMICILE);
		result.setCountry("be");
		result.setLocalizedCountry(countryNationalityDao.findByISO2Code("be"));
		ZipCity zipCity;
		zipCity = new ZipCity(address.getMunicipality().trim(), address.getZip().trim());
		result.setZipCity(zipCity);
		result.setZip(zipCity.getZip());
		result.setMunicipality(zipCity.getCity());
		loadStreet(address.getStreetAndNumber(), result);
		return result;
	}

	public FXPerson mapToPerson(final Identity identity) {
		FXPerson result = new FXPerson();
		// Blank names become null before special characters are replaced.
		result.setFirstName(AdvancedStringUtils.replaceForeignSpecialCharacters(StringUtils.trimToNull(identity.getFirstName())));
		result.setLastName(AdvancedStringUtils.replaceForeignSpecialCharacters(StringUtils.trimToNull(identity.getName())));
		result.setPhotoDigest(identity.getPhotoDigest());
		String nationalNumber = identity.getNationalNumber();
		if (nationalNumber != null) {
			// Keeps digits only, so a formatted value such as "12.34.56-789.01" becomes
			// "12345678901"; a value with no digits ends up null.
			result.setInss(StringUtils.trimToNull(nationalNumber.replaceAll("[^\\d]", "")));
		}
		String cardNumber = identity.getCardNumber();
		if (cardNumber != null) {
			// Keeps only digits and uppercase letters, so lowercase letters are dropped along with
			// separators.
			result.setEidCardNumber(StringUtils.trimToNull(cardNumber.replaceAll("[^\\dA-Z]", "")));
		}
		GregorianCalendar eidValidityDate = identity.getCardValidityDateEnd();
		if (eidValidityDate != null) {
			result.setEidValidityDate(eidValidityDate.getTime());
		}
		// we simply assume today since readout happens now
		result.setEidLastReadoutDate(new Date());
		// Any gender other than male or female leaves the person's gender unset.
		if (identity.getGender() == Gender.MALE) {
			result.setGender(be.seldetor.emr.common.enums.Gender.MALE);
		} else if (identity.getGender() == Gender.FEMALE) {
			result.setGender(be.seldetor.emr.common.enums.Gender.FEMALE);
		}
		GregorianCalendar dateOfBirth = identity.getDateOfBirth();
		if (dateOfBirth != null) {
			result.setBirthDate(DateTimeUtils.toLocalDate((dateOfBirth.getTime())));
			// Only a year-only mask keeps year precision; every other mask is stored as a full
			// day-month-year date.
			if (identity.getDateOfBirthMask() == DateMask.YYYY) {
				result.setBirthDateMask(DateMaskEnum.YYYY);
			} else {
				result.setBirthDateMask(DateMaskEnum.DDMMYYYY);
			}
		}
		result.setBirthPlace(StringUtils.trimToNull(identity.getPlaceOfBirth()));
		// Nationality is matched on the card's free-text description; when nothing matches, both
		// nationality fields stay unset.
		CountryNationality countryNationality = countryNationalityDao.findByDescription(identity.getNationality());
		if (countryNationality != null) {
			result.setNationality(countryNationality.getISO2Code());
			result.setLookupNationality(countryNationality);
		}
		return result;
	}

	/**
	 * Maps the identity first, then appends one domicile address and copies the photo bytes
	 * unchanged.
	 */
	public FXPerson mapToPerson(final FullIdentity fullIdentity) {
		FXPerson person = mapToPerson(fullIdentity.getIdentity());
		FXAddress address = mapToAddress(fullIdentity.getAddress());
		person.getAddresses().add(address);
		person.setPhoto(fullIdentity.getPhoto());
		return person;
	}

	/**
	 * Load EID address value object with data from the raw street as fetched from
	 * the EID
	 *
	 * @param rawStreet
	 * @param domicileAddress
	 */
	private void loadStreet(String rawStreet, final FXAddress domicileAddress) {
		String eidAddressStreet = "";
		String eidAddressStreetNumber = "";
		String eidAddressBoxNumber = "";
		rawStreet = rawStreet.trim();
		// strip multiple spaces for readability
		rawStreet = rawStreet.replaceAll("\\s+", " ");
		// Worked example: "Main Street 12/3" gives box "3" and leaves "Main Street 12", which then
		// yields number "12" and street "Main Street".
		String beforeBox = "";
		// split raw street on / character: BOXNUMBER
		String[] slashSplits = rawStreet.split("/");
		// something before the slash, with the box number in the last element
		if (slashSplits.length >= 2) {
			eidAddressBoxNumber = slashSplits[slashSplits.length - 1];
			beforeBox += slashSplits[0];
			for (int i = 1; i < slashSplits.length - 1; i++) {
				beforeBox = beforeBox + "/" + slashSplits[i];
			}
		} else {
			beforeBox = rawStreet;
		}
		String beforeStreetNumber = "";
		String[] spaceSplits = beforeBox.split(" ");
		// A single word such as "Market" becomes the whole street with an empty number.
		if (spaceSplits.length >= 1) {
			String lastSpaceSplit = spaceSplits[spaceSplits.length - 1];
			beforeStreetNumber += spaceSplits[0];
			if (spaceSplits.length >= 2) {
				for (int i = 1; i < spaceSplits.length - 1; i++) {
					beforeStreetNumber = beforeStreetNumber + " " + spaceSplits[i];
				}
				// The last word counts as a house number only if it contains a digit, so "Main
				// Street" keeps both words as street and leaves the number empty.
				if (lastSpaceSplit.matches(".*[0-9].*")) {
					eidAddressStreetNumber = lastSpaceSplit;
				} else {
					beforeStreetNumber = beforeStreetNumber + " " + lastSpaceSplit;
				}
			}
		} else {
			beforeStreetNumber = beforeBox;
		}
		eidAddressStreet = beforeStreetNumber;
		// A missing number or box is stored as an empty string, not null.
		domicileAddress.setStreet(eidAddressStreet.trim());
		domicileAddress.setNumber(eidAddressStreetNumber.trim());
		domicileAddress.setBox(eidAddressBoxNumber.trim());
	}
}
