/*
 * Formats a national registry address on one line: postal code and municipality joined by a space,
 * then the country after ", ". Blank parts are dropped together with their separators, so an
 * address with only a country gives just the country, and an all-blank address gives "".
 */
package be.seldetor.emr.client.utils;

import be.seldetor.emr.common.dto.feature.nationalregistery.NationalRegistryAddress;

import java.util.stream.Collectors;
import java.util.stream.Stream;

import org.apache.commons.lang3.StringUtils;

public class NationalRegisterAddressStringConverter extends ToStringConverter<NationalRegistryAddress> {

	@Override
	public String toString(final NationalRegistryAddress address) {
		final String part1 = Stream.of(address.getPostalCode(), address.getMunicipality())
				.filter(StringUtils::isNotBlank)
				.collect(Collectors.joining(" "));
		final String part2 = address.getCountry();
		return Stream.of(part1, part2)
				.filter(StringUtils::isNotBlank)
				.collect(Collectors.joining(", "));
	}

}
