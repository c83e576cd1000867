/*
 * Converts between XML text and LocalDate in ISO yyyy-MM-dd form, with null staying null in both
 * directions.
 */
package be.seldetor.emr.bindings.adapters;

import jakarta.xml.bind.annotation.adapters.XmlAdapter;

import java.time.LocalDate;
import java.time.format.DateTimeFormatter;

public class LocalDateAdapter extends XmlAdapter<String, LocalDate> {

	@Override
	public LocalDate unmarshal(final String value) {
		if (value == null) {
			return null;
		}
		// Only the first ten characters are parsed, so a dateTime value keeps just its date part;
		// text shorter than ten characters throws.
		return LocalDate.parse(value.substring(0, 10), DateTimeFormatter.ISO_LOCAL_DATE);
	}

	@Override
	public String marshal(final LocalDate value) {
		if (value == null) {
			return null;
		}
		return value.format(DateTimeFormatter.ISO_LOCAL_DATE);
	}

}
