/*
 * A JAXB adapter that maps a java.time.Year to its text form and back, with a null year and null
 * or blank text both mapped to null.
 */
package be.seldetor.emr.common.utils.adapter;

import jakarta.xml.bind.annotation.adapters.XmlAdapter;

import java.time.Year;

import org.apache.commons.lang3.StringUtils;

public class YearAdapter extends XmlAdapter<String, Year> {

    @Override
    public String marshal(final Year value) {
        return value != null ? value.toString() : null;
    }

    @Override
    public Year unmarshal(final String value) {
        // Text that is not a valid year makes Year.parse throw a DateTimeParseException.
        return StringUtils.isNotBlank(value) ? Year.parse(value) : null;
    }
}
