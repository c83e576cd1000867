/*
 * Writes any Identifier as a two-field JSON object: type holds the asString() of its
 * Identifier.Type, and value holds the identifier's own asString().
 */
package be.seldetor.commons.core.jackson;

import be.seldetor.commons.core.domain.identifier.Identifier;

import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.databind.SerializerProvider;
import com.fasterxml.jackson.databind.ser.std.StdSerializer;

import java.io.IOException;

public class IdentifierSerializer extends StdSerializer<Identifier> {

    public IdentifierSerializer() {
        super(Identifier.class);
    }

    @Override
    public void serialize(final Identifier identifier,
                          final JsonGenerator jsonGenerator,
                          final SerializerProvider serializerProvider) throws IOException {
        // Only the object is written, with no field name, which is why callers such as the eHealth
        // serializers write the key before calling serialize.
        jsonGenerator.writeStartObject();
        jsonGenerator.writeStringField("type", identifier.getType().asString());
        jsonGenerator.writeStringField("value", identifier.asString());
        jsonGenerator.writeEndObject();
    }
}
