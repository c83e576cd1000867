/*
 * Moves XML text into a Java String and back through DatatypeConverter's string conversions, with
 * no change of type; marshal returns null for null input.
 */
package be.seldetor.emr.bindings.adapters;

import jakarta.xml.bind.DatatypeConverter;
import jakarta.xml.bind.annotation.adapters.XmlAdapter;

public class TimeAdapter extends XmlAdapter<String, String> {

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
