/*
 * Reads a Country from a JSON string holding its ISO alpha-2 code, the reverse of
 * CountrySerializer.
 */
package be.seldetor.commons.core.jackson;

import be.seldetor.commons.core.domain.Country;

import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.databind.DeserializationContext;
import com.fasterxml.jackson.databind.deser.std.StdDeserializer;

import java.io.IOException;

public class CountryDeserializer extends StdDeserializer<Country> {

    public CountryDeserializer() {
        super(Country.class);
    }

    @Override
    public Country deserialize(final JsonParser p, final DeserializationContext ctxt) throws IOException {
        // Any string value is handed to Country.forIsoAlpha2Code, so unknown codes are handled by
        // that lookup, not here.
        return Country.forIsoAlpha2Code(p.readValueAs(String.class));
    }
}
