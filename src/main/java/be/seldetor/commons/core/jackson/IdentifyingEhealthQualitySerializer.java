/*
 * Writes an IdentifyingEhealthQuality as a JSON object with three parts. The name is written as a
 * code string, then a label for that name in the language of the current Spring locale, then a
 * nested identifier object from the shared IdentifierSerializer.
 */
package be.seldetor.commons.core.jackson;

import be.seldetor.commons.core.domain.Language;
import be.seldetor.commons.core.domain.ehealth.IdentifyingEhealthQuality;

import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.databind.SerializerProvider;
import com.fasterxml.jackson.databind.ser.std.StdSerializer;

import java.io.IOException;

import org.apache.commons.lang3.Validate;
import org.springframework.context.i18n.LocaleContextHolder;

public class IdentifyingEhealthQualitySerializer extends StdSerializer<IdentifyingEhealthQuality> {

    /**
     * Shared with HealthConnectModule's Identifier registration, so nested identifiers use the
     * same type/value layout.
     */
    private final IdentifierSerializer identifierSerializer;

    public IdentifyingEhealthQualitySerializer(final IdentifierSerializer identifierSerializer) {
        super(IdentifyingEhealthQuality.class);
        this.identifierSerializer = identifierSerializer;
    }

    @Override
    public void serialize(final IdentifyingEhealthQuality identifyingEhealthQuality,
                          final JsonGenerator jsonGenerator,
                          final SerializerProvider serializerProvider) throws IOException {
        // The language follows the locale bound to the current thread in LocaleContextHolder, so
        // the same quality can get different labels per request. An unmapped locale makes
        // Validate.notNull throw a NullPointerException before anything is written.
        final Language language = Language.forLocale(LocaleContextHolder.getLocale());
        Validate.notNull(language);

        jsonGenerator.writeStartObject();
        jsonGenerator.writeStringField("name", identifyingEhealthQuality.getName().asString());
        jsonGenerator.writeStringField("label", identifyingEhealthQuality.getName().getLabel(language));
        // The key is written before delegating because IdentifierSerializer emits only the object
        // value.
        jsonGenerator.writeFieldName("identifier");
        identifierSerializer.serialize(identifyingEhealthQuality.getIdentifier(), jsonGenerator, serializerProvider);
        jsonGenerator.writeEndObject();
    }
}
