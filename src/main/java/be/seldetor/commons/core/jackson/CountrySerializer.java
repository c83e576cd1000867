/*
 * Writes a Country as a bare JSON string of its ISO alpha-2 code, the form CountryDeserializer
 * reads back.
 */
package be.seldetor.commons.core.jackson;

import be.seldetor.commons.core.domain.Country;

import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.databind.SerializerProvider;
import com.fasterxml.jackson.databind.ser.std.StdSerializer;

import java.io.IOException;

public class CountrySerializer extends StdSerializer<Country> {

    public CountrySerializer() {
        super(Country.class);
    }

    @Override
    public void serialize(final Country country,
                          final JsonGenerator jsonGenerator,
                          final SerializerProvider provider) throws IOException {

        // Only the code string is written, with no wrapping object, so a Country property
        // round-trips as a single string token.
        jsonGenerator.writeString(country.getIsoAlpha2Code());
    }
}
