/*
 * Date format for Jackson that writes and reads ISO-8601 dates with their time zone.
 */
package be.seldetor.emr.common.utils;

import com.fasterxml.jackson.databind.util.StdDateFormat;

public class JacksonISO8601DateFormat extends StdDateFormat {

    private static final long serialVersionUID = 1L;

    public JacksonISO8601DateFormat() {
        super(DEFAULT_TIMEZONE, DEFAULT_LOCALE, null, true);
    }
}
