/*
 * Writes a Locale to JSON as a single string holding its BCP 47 language tag, for example "nl-BE"
 * for Dutch in Belgium.
 */
package be.seldetor.commons.core.jackson;

import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.databind.SerializerProvider;
import com.fasterxml.jackson.databind.ser.std.StdSerializer;

import java.io.IOException;
import java.util.Locale;

public class LocaleSerializer extends StdSerializer<Locale> {

    protected LocaleSerializer() {
        super(Locale.class);
    }

    @Override
    public void serialize(Locale locale, JsonGenerator jsonGenerator, SerializerProvider serializerProvider) throws IOException {
        // toLanguageTag joins parts with hyphens, unlike Locale.toString, which would give
        // "nl_BE".
        jsonGenerator.writeString(locale.toLanguageTag());
    }

}
