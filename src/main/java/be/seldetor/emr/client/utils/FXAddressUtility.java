/*
 * Static helpers for FXAddress: copying lookup selections into plain fields, picking the newest
 * address per AddressType, testing completeness, choosing translated street and municipality,
 * mapping to FXAddressMr and building one-line text. Every latest-address lookup and
 * isAddressFilledIn goes through getLatestAddresses, which rebuilds the per-type map with a full
 * pass over the set on each call. The formatters skip blank parts, so separators never double up.
 */
package be.seldetor.emr.client.utils;

import static be.seldetor.emr.common.enums.communication.AddressType.DOMICILE;
import static be.seldetor.emr.common.enums.communication.AddressType.INSTITUTE;
import static be.seldetor.emr.common.enums.communication.AddressType.RESIDENCE;
import static be.seldetor.emr.common.enums.communication.AddressType.WORK;
import static org.apache.commons.lang3.StringUtils.isBlank;
import static org.apache.commons.lang3.StringUtils.isNotBlank;
import static org.apache.commons.lang3.StringUtils.isNotEmpty;

import be.seldetor.emr.common.enums.Language;
import be.seldetor.emr.common.enums.communication.AddressType;
import be.seldetor.emr.common.lookup.CountryNationality;
import be.seldetor.emr.common.lookup.ZipCity;
import be.seldetor.emr.dto.javafx.FXAddress;
import be.seldetor.emr.dto.javafx.FXAddressMr;
import be.seldetor.emr.dto.javafx.FXAddressTranslation;

import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Optional;
import java.util.Set;
import java.util.stream.Collectors;

import org.apache.commons.collections.CollectionUtils;
import org.apache.commons.lang3.StringUtils;

public class FXAddressUtility {

	/**
	 * Mutates and returns the same instance: city and zip come from the selected ZipCity, and the
	 * ISO2 code from the selected country. A null lookup leaves the existing fields as they were.
	 */
	public static FXAddress prefillLookupCodes(final FXAddress address) {
		ZipCity zipCity = address.getZipCity();
		if (zipCity != null) {
			address.setMunicipality(zipCity.getCity());
			address.setZip(zipCity.getZip());
		}

		CountryNationality localizedCountry = address.getLocalizedCountry();
		if (localizedCountry != null) {
			String countryCode = localizedCountry.getISO2Code();
			// A country lookup without an ISO2 code keeps the earlier country value.
			if (countryCode != null) {
				address.setCountry(countryCode);
			}
		}

		return address;
	}

	/**
	 * These typed shortcuts return null when no address of that type is in the set.
	 */
	public static FXAddress getLatestDomicileAddress(final Set<FXAddress> addresses) {
		return getLatestAddressOfType(addresses, DOMICILE);
	}

	public static FXAddress getLatestWorkAddress(final Set<FXAddress> addresses) {
		return getLatestAddressOfType(addresses, WORK);
	}

	/**
	 * Only the six location fields are copied, and blank strings, whether empty or whitespace,
	 * become null.
	 */
	public static FXAddressMr mapAddressMr(final FXAddress address) {
		if (address == null) {
			return null;
		}
		FXAddressMr mrAddress = new FXAddressMr();
		mrAddress.setStreetName(StringUtils.isBlank(address.getStreet()) ? null : address.getStreet());
		mrAddress.setHouseNumber(StringUtils.isBlank(address.getNumber()) ? null : address.getNumber());
		mrAddress.setPostBox(StringUtils.isBlank(address.getBox()) ? null : address.getBox());
		mrAddress.setCountry(StringUtils.isBlank(address.getCountry()) ? null : address.getCountry());
		mrAddress.setCity(StringUtils.isBlank(address.getMunicipality()) ? null : address.getMunicipality());
		mrAddress.setPostalCode(StringUtils.isBlank(address.getZip()) ? null : address.getZip());
		return mrAddress;
	}

	public static FXAddress getLatestResidenceAddress(final Set<FXAddress> addresses) {
		return getLatestAddressOfType(addresses, RESIDENCE);
	}

	/**
	 * Retrieves a map with the latest address object for each type, if an object for the type exists. The latest object is returned on the basis of the object ID. If an address
	 * contains no ID, it is handled as ID/value 0. If two addresses of the same type contain no ID, the first evaluated is kept in the map.
	 *
	 * @param addressesSet A set of FXAddress objects to retrieve latest addresses from
	 * @return A map with the latest address per type, if an address of the type exists in the map.
	 */
	public static Map<AddressType, FXAddress> getLatestAddresses(final Set<FXAddress> addressesSet) {
		Map<AddressType, FXAddress> addressesMap = new HashMap<>();
		// The loop runs over a copy, so a null set fails here with a NullPointerException.
		Set<FXAddress> addresses = new HashSet<>(addressesSet);

		// Starting at Long.MIN_VALUE lets any id, including the 0 used for missing ids, fill an
		// empty slot.
		long latestDomicileAddressId = Long.MIN_VALUE, latestResidenceAddressId = Long.MIN_VALUE, latestWorkAddressId = Long.MIN_VALUE, latestInstituteAddressId = Long.MIN_VALUE;

		for (FXAddress address : addresses) {
			if (address.getAddressType() != null) {
				// Strict greater-than keeps the earlier entry on a tie, and HashSet order is
				// unspecified, so which id-less address wins is not predictable. For example, WORK
				// ids 5, null and 9 leave id 9 in the map.
				long addressId = address.getId() == null ? 0 : address.getId();

				// An AddressType value not listed in these cases is never added to the map.
				switch (address.getAddressType()) {
				case DOMICILE:
					if (addressId > latestDomicileAddressId) {
						addressesMap.put(DOMICILE, address);
						latestDomicileAddressId = addressId;
					}
					break;
				case RESIDENCE:
					if (addressId > latestResidenceAddressId) {
						addressesMap.put(RESIDENCE, address);
						latestResidenceAddressId = addressId;
					}
					break;
				case WORK:
					if (addressId > latestWorkAddressId) {
						addressesMap.put(WORK, address);
						latestWorkAddressId = addressId;
					}
					break;
				case INSTITUTE:
					if (addressId > latestInstituteAddressId) {
						addressesMap.put(INSTITUTE, address);
						latestInstituteAddressId = addressId;
					}
					break;
				}
			}
		}

		return addressesMap;
	}

	/**
	 * Returns null when the set holds no address of the requested type.
	 */
	public static FXAddress getLatestAddressOfType(final Set<FXAddress> addresses, final AddressType addressType) {
		return getLatestAddresses(addresses).get(addressType);
	}

	/**
	 * isNotEmpty treats whitespace as filled in, unlike the isBlank checks elsewhere. The box is
	 * not checked, and when no address of the type exists the result is false.
	 */
	public static boolean isAddressFilledIn(final Set<FXAddress> addresses, final AddressType addressType) {
		FXAddress address = getLatestAddressOfType(addresses, addressType);
		if (address != null) {
			boolean filledIn = true;

			filledIn &= isNotEmpty(address.getStreet());
			filledIn &= isNotEmpty(address.getNumber());
			filledIn &= isNotEmpty(address.getZip());
			filledIn &= isNotEmpty(address.getMunicipality());
			filledIn &= isNotEmpty(address.getCountry());

			return filledIn;
		} else {
			return false;
		}
	}

	/**
	 * The first translation in the requested language with a non-blank municipality wins. With no
	 * translations, no language or no such match, the plain municipality is returned.
	 */
	public static String getTranslatedMunicipality(final FXAddress address, final Language language) {
		if (CollectionUtils.isEmpty(address.getTranslations()) || language == null) {
			return address.getMunicipality();
		}
		return address.getTranslations().stream()
				.filter(t -> t.getLanguage() == language && isNotBlank(t.getMunicipality())).map(FXAddressTranslation::getMunicipality).findFirst().orElse(address.getMunicipality());
	}

	/**
	 * Uses the same fallback rule as the municipality lookup, but for the street.
	 */
	public static String getTranslatedStreet(final FXAddress address, final Language language) {
		if (CollectionUtils.isEmpty(address.getTranslations()) || language == null) {
			return address.getStreet();
		}
		return address.getTranslations().stream().filter(t -> t.getLanguage() == language && isNotBlank(t.getStreet()))
				.map(FXAddressTranslation::getStreet).findFirst().orElse(address.getStreet());
	}

	/**
	 * Gives "street number box, zip municipality" without the country, and returns null for a null
	 * address. Street "Main", number "12", a blank box, zip "1000" and municipality "Brussels"
	 * give "Main 12, 1000 Brussels".
	 */
	public static String toString(final FXAddress address) {
		if (address == null) {
			return null;
		}

		String part1 = "";
		if (isNotBlank(address.getStreet())) {
			part1 += address.getStreet() + " ";
		}
		if (isNotBlank(address.getNumber())) {
			part1 += address.getNumber() + " ";
		}
		if (isNotBlank(address.getBox())) {
			part1 += address.getBox();
		}
		String part2 = "";
		if (isNotBlank(address.getZip())) {
			part2 += address.getZip() + " ";
		}
		if (isNotBlank(address.getMunicipality())) {
			part2 += address.getMunicipality();
		}

		// Trimming removes the trailing space left when the number or box is blank.
		part1 = part1.trim();
		part2 = part2.trim();

		// When one half is empty, no comma is added.
		if (isBlank(part2)) {
			return part1;
		}
		if (isBlank(part1)) {
			return part2;
		}
		return String.join(", ", part1, part2);
	}

	/**
	 * Unlike the FXAddress overload, a null input gives an empty string, and the country
	 * description is added as a third comma-separated part.
	 */
	public static String toString(final FXAddressMr addressMr) {
		if (addressMr == null) {
			return "";
		}

		String streetPart = Arrays.asList(addressMr.getStreetName(), addressMr.getHouseNumber(),
				addressMr.getPostBox()).stream().filter(s -> isNotBlank(s)).collect(Collectors.joining(" "));
		String zipPart = Arrays.asList(addressMr.getPostalCode(), addressMr.getCity()).stream()
				.filter(s -> isNotBlank(s)).collect(Collectors.joining(" "));
		return Arrays.asList(streetPart, zipPart, addressMr.getCountryDescription()).stream().filter(s -> isNotBlank(s))
				.collect(Collectors.joining(", "));
	}

	/**
	 * The fixed number is preferred over the cell phone number. The result is empty when the
	 * address is null or both numbers are blank.
	 */
	public static Optional<String> getPhoneNumberForAddress(final FXAddress address) {
		if (address != null) {
			if (!isBlank(address.getFixedNumber())) {
				return Optional.of(address.getFixedNumber());
			}
			if (!isBlank(address.getCellPhoneNumber())) {
				return Optional.of(address.getCellPhoneNumber());
			}
		}
		return Optional.empty();
	}

}
