/*
 * Enumerates the parts of a distinguished-name-style official name, each paired with the attribute
 * tag that precedes that part in the full string.
 */
package be.seldetor.commons.core.domain.ehealth;

/**
 * A class that represents a part of a name
 *
 */
enum NamePartType {
	COUNTRY_NAME("C"),
	ORGANIZATION_NAME("O"),
	/**
	 * Several constants share the prefix "OU", so a prefix alone cannot identify a single
	 * constant.
	 */
	ORGANIZATIONAL_UNIT_NAME("OU"),
	OFFICIAL_NAME("OU"),
	IDENTIFICATION_TYPE_AND_NUMBER("OU"),
	APPLICATION_IDENTIFIER("OU"),
	COMMON_NAME("CN"),
	SERIAL_NUMBER("SERIALNUMBER"),
	GIVEN_NAME("GIVENNAME"),
	SUR_NAME("SURNAME");

	private final String prefix;

	/**
	 * Constructor.
	 *
	 * @param prefix the tag that preceded this type in the full official name.
	 */
	NamePartType(final String prefix) {
		this.prefix = prefix;
	}

	/**
	 * The prefix (or tag) that was used for this name type in the full Official name.
	 *
	 * @return the associated prefix
	 */
	public String getPrefix() {
		return prefix;
	}
}
