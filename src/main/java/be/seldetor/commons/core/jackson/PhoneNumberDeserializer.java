/*
 * Turns a JSON string into a libphonenumber PhoneNumber by delegating to parseBelgianPhoneNumber,
 * and reports unparsable input as a Jackson mapping error instead of the domain exception.
 */
package be.seldetor.commons.core.jackson;

import be.seldetor.commons.core.domain.phonenumber.CorilusPhoneNumberException;
import be.seldetor.commons.core.domain.phonenumber.CorilusPhoneNumberUtil;

import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.databind.DeserializationContext;
import com.fasterxml.jackson.databind.deser.std.StdDeserializer;
import com.fasterxml.jackson.databind.exc.MismatchedInputException;
import com.google.i18n.phonenumbers.Phonenumber.PhoneNumber;

import java.io.IOException;

public class PhoneNumberDeserializer extends StdDeserializer<PhoneNumber> {

    public PhoneNumberDeserializer() {
        super(PhoneNumber.class);
    }

    @Override
    public PhoneNumber deserialize(JsonParser jsonParser, DeserializationContext deserializationContext) throws IOException {
        // Binding the token as a String keeps the raw input at hand for the error message below.
        String phoneNumberInput = jsonParser.readValueAs(String.class);

        try {
            return CorilusPhoneNumberUtil.parseBelgianPhoneNumber(phoneNumberInput);

        } catch (CorilusPhoneNumberException e) {
            // MismatchedInputException is a JsonMappingException, so callers see the same failure
            // type as for any other bad input; only the input text goes into the message, and the
            // caught exception is not attached as cause.
            throw MismatchedInputException.from(jsonParser, PhoneNumber.class,
                    String.format("Could not parse phone number [%s]", phoneNumberInput));

        }
    }

}
