/*
 * Passes XML text to a Java String and back through DatatypeConverter's string conversions,
 * keeping both sides as String; marshal returns null for null.
 */
package be.seldetor.emr.bindings.adapters;

import jakarta.xml.bind.DatatypeConverter;
import jakarta.xml.bind.annotation.adapters.XmlAdapter;

public class DateAdapter extends XmlAdapter<String, String> {

	@Override
	public String unmarshal(final String value) {
		return DatatypeConverter.parseString(value);
	}

	@Override
	public String marshal(final String value) {
		if (value == null) {
			return null;
		}
		return DatatypeConverter.printString(value);
	}

}
