/*
 * Writes an Identifier subtype to JSON as the string from its asString method; the Identifier.Type
 * given at construction supplies the class this serializer handles.
 */
package be.seldetor.commons.core.jackson;

import be.seldetor.commons.core.domain.identifier.Identifier;

import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.databind.SerializerProvider;
import com.fasterxml.jackson.databind.ser.std.StdSerializer;

import java.io.IOException;

public class TypeSerializer<T extends Identifier> extends StdSerializer<T> {

    private final Identifier.Type<T> type;

    public TypeSerializer(final Identifier.Type<T> type) {
        super(type.getImplementationType());
        this.type = type;
    }

    @Override
    public void serialize(final T identifier, final JsonGenerator jsonGenerator,
            final SerializerProvider serializerProvider) throws IOException {
        // A value round-trips through the deserializer in this package only where of accepts what
        // asString produces for the same type.
        jsonGenerator.writeString(identifier.asString());
    }

}
