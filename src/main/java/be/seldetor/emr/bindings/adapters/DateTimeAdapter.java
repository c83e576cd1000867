/*
 * Converts XML schema dateTime text to a Calendar and back through DatatypeConverter; marshal
 * returns null for a null Calendar instead of calling the printer.
 */
package be.seldetor.emr.bindings.adapters;

import jakarta.xml.bind.DatatypeConverter;
import jakarta.xml.bind.annotation.adapters.XmlAdapter;

import java.util.Calendar;

public class DateTimeAdapter extends XmlAdapter<String, Calendar> {

	@Override
	public Calendar unmarshal(final String value) {
		return DatatypeConverter.parseDateTime(value);
	}

	@Override
	public String marshal(final Calendar value) {
		if (value == null) {
			return null;
		}
		return DatatypeConverter.printDateTime(value);
	}

}
