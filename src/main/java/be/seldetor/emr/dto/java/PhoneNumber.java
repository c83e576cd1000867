/*
 * Wraps a phone number parsed with libphonenumber, keeping an E.164 string for toString and the
 * parsed value for international formatting and the mobile check. When parsing fails, the raw
 * input is kept and the parsed value stays null, so toFormattedString returns the input unchanged
 * and isMobile returns false.
 */
package be.seldetor.emr.dto.java;

import com.google.i18n.phonenumbers.NumberParseException;
import com.google.i18n.phonenumbers.PhoneNumberUtil;
import com.google.i18n.phonenumbers.Phonenumber;

public class PhoneNumber {

    private static final PhoneNumberUtil PHONE_NUMBER_UTIL = PhoneNumberUtil.getInstance();

    private String serialized;
    private Phonenumber.PhoneNumber phoneNumber;

    public PhoneNumber(final String input) {
        this(input, null);
    }

    /**
     * With a null region, only input in international form parses; for example "+32 2 123 45 67"
     * is stored as "+3221234567".
     */
    public PhoneNumber(final String input, final String defaultRegion) {
        try {
            this.phoneNumber = PHONE_NUMBER_UTIL.parse(input, defaultRegion);
            this.serialized = PHONE_NUMBER_UTIL.format(phoneNumber, PhoneNumberUtil.PhoneNumberFormat.E164);
        } catch (NumberParseException e) {
            // phoneNumber stays null here, which the other methods use to detect an unparsed
            // number.
            this.serialized = input;
        }
    }

    @Override
    public String toString() {
        return this.serialized;
    }

    public String toFormattedString() {
        if (this.phoneNumber != null) {
            return PHONE_NUMBER_UTIL.format(phoneNumber, PhoneNumberUtil.PhoneNumberFormat.INTERNATIONAL);
        }
        return this.serialized;
    }

    public boolean isMobile() {
        return this.phoneNumber != null && PHONE_NUMBER_UTIL.getNumberType(this.phoneNumber) == PhoneNumberUtil.PhoneNumberType.MOBILE;
    }

    @Override
    public boolean equals(final Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        PhoneNumber that = (PhoneNumber) o;

        // Two unparsed instances built from the same input are equal, since both compare the raw
        // string and a null parsed value.
        if (serialized != null ? !serialized.equals(that.serialized) : that.serialized != null) return false;
        return phoneNumber != null ? phoneNumber.equals(that.phoneNumber) : that.phoneNumber == null;
    }

    @Override
    public int hashCode() {
        int result = serialized != null ? serialized.hashCode() : 0;
        result = 31 * result + (phoneNumber != null ? phoneNumber.hashCode() : 0);
        return result;
    }
}
