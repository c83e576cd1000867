/*
 * Holds an official name as its raw string plus parts derived from it, built through two
 * factories: ofOrganisation fills only the organisation name, and ofProfessional splits the raw
 * string into first and last name. Identity rests on the raw string alone.
 */
package be.seldetor.commons.core.domain.ehealth;

import java.util.Objects;

import org.apache.commons.lang3.StringUtils;
import org.apache.commons.lang3.Validate;
import org.apache.commons.lang3.builder.ToStringBuilder;
import org.apache.commons.text.WordUtils;

/**
 * A value object representing the official name of a participating party.
 *
 */
public class OfficialName {

	private final String raw;
	private final String organisationName;
	private final String firstName;
	private final String lastName;

	OfficialName(final String raw, final String organisationName, final String firstName, final String lastName) {
		this.raw = Validate.notBlank(raw);
		this.organisationName = organisationName;
		this.firstName = firstName;
		this.lastName = lastName;
	}

	public String asString() {
		return this.raw;
	}

	public String getOrganisationName() {
		return this.organisationName;
	}

	public String getFirstName() {
		return this.firstName;
	}

	public String getLastName() {
		return this.lastName;
	}

	@Override
	public int hashCode() {
		// Hash and equality use only raw, so two names with the same raw string are equal whatever
		// their derived parts.
		return Objects.hash(raw);
	}

	@Override
	public boolean equals(final Object o) {
		if (this == o) return true;
		if (o == null || getClass() != o.getClass()) return false;
		OfficialName that = (OfficialName) o;
		return Objects.equals(raw, that.raw);
	}

	@Override
	public String toString() {
		return new ToStringBuilder(this)
				.append("raw", raw)
				.toString();
	}

	public static OfficialName ofOrganisation(final String raw) {
		Validate.notBlank(raw);
		return new OfficialName(raw, clean(raw), null, null);
	}

	private static String clean(final String value) {
		// capitalizeFully lowercases each whitespace-separated word and then capitalizes its first
		// letter, so "GENERAL HOSPITAL" becomes "General Hospital".
		return StringUtils.trimToEmpty(WordUtils.capitalizeFully(value));
	}

	public static OfficialName ofProfessional(final String raw) {
		Validate.notBlank(raw);
		// The first space is the split point between first and lastname.
		int i = raw.indexOf(' ');
		// For "AAA BBB CCC" the split gives first name "Aaa" and last name "Bbb Ccc"; a raw value
		// without a space gives an empty first name and the whole value as last name.
		return new OfficialName(raw, null, clean(raw.substring(0, Math.max(i, 0))), clean(raw.substring(i + 1)));
	}
}
