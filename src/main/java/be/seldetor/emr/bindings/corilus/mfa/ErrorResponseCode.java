/*
 * Enumerates known error response codes plus an UNKNOWN catch-all, and parse turns any incoming
 * string into one of them without throwing.
 */
package be.seldetor.emr.bindings.corilus.mfa;

import org.apache.commons.lang3.StringUtils;

/**
 * Known error response codes.
 */
public enum ErrorResponseCode {

    EID_AUTH_INVALID_CERTIFICATE_CHAIN,
    EMAIL_NOT_CONFIRMED,
    SMS_AUTH_NOT_POSSIBLE,
    SAME_PIN_AS_BEFORE,
    PIN_LOCKED,
    CELLPHONE_NUMBER_NOT_UNIQUE,
    EMAIL_NOT_UNIQUE,

    /** Placeholder for all unknown return codes. */
    UNKNOWN;

    /**
     * Parses a return code that may be <b>null</b>, blank or an unrecognized return code.
     * @param string the error response code as a string.
     * @return the parsed <code>ErrorResponseCode</code> or <code>UNKNOWN</code>.
     */
    public static ErrorResponseCode parse(final String string) {
        // Null, empty and whitespace-only input all map to UNKNOWN here. Without this check,
        // valueOf would throw NullPointerException on null, which the catch below does not handle.
        if (StringUtils.isBlank(string)) {
            return UNKNOWN;
        }
        try {
            // Matching is exact and case-sensitive, so "pin_locked" reaches the catch and yields
            // UNKNOWN.
            return ErrorResponseCode.valueOf(string);
        } catch (IllegalArgumentException e) {
            return UNKNOWN;
        }
    }
}
