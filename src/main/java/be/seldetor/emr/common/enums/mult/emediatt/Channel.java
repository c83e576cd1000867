/*
 * Maps each of five constants to a fixed, case-sensitive string value and back. The values are
 * mixed case, so fromValue parses them and valueOf does not.
 */
package be.seldetor.emr.common.enums.mult.emediatt;

import java.util.Arrays;

import org.apache.commons.lang3.StringUtils;

public enum Channel {

    EHBOX("ehBox"),

    EBOX("eBox"),

    PAPER("paper"),

    HELENA("helena"),
    
    MAIL("mail");
    
    private final String value;

    Channel(final String value) {
        this.value = value;
    }

    /**
     * StringUtils.equals is null-safe and exact. "ehBox" gives EHBOX, while "EHBOX" or null gives
     * null rather than an exception, so callers must check the result.
     */
    public static Channel fromValue(final String value) {
        return Arrays.stream(values())
                .filter(channel -> StringUtils.equals(channel.getValue(), value))
                .findFirst()
                .orElse(null);
    }

    public String getValue() {
        return value;
    }

}
