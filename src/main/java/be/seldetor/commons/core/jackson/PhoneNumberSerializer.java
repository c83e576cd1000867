/*
 * Writes a libphonenumber PhoneNumber to JSON as one string in E.164 form, the counterpart of the
 * phone number deserializer in this package.
 */
package be.seldetor.commons.core.jackson;

import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.databind.SerializerProvider;
import com.fasterxml.jackson.databind.ser.std.StdSerializer;
import com.google.i18n.phonenumbers.PhoneNumberUtil;
import com.google.i18n.phonenumbers.PhoneNumberUtil.PhoneNumberFormat;
import com.google.i18n.phonenumbers.Phonenumber.PhoneNumber;

import java.io.IOException;

public class PhoneNumberSerializer extends StdSerializer<PhoneNumber> {

    public PhoneNumberSerializer() {
        super(PhoneNumber.class);
    }

    @Override
    public void serialize(
            final PhoneNumber value,
            final JsonGenerator jsonGenerator,
            final SerializerProvider provider) throws IOException {
        // E.164 is a plus sign, the country code and the national number with no spaces, so
        // country code 32 with national number 21234567 becomes "+3221234567".
        String phoneNumber = PhoneNumberUtil.getInstance().format(value, PhoneNumberFormat.E164);

        jsonGenerator.writeString(phoneNumber);
    }

}
