/*
 * Reads an Identifier subtype from the JSON token's text through an Identifier.Type, which
 * supplies both the class handed to Jackson and the factory that builds the value.
 */
package be.seldetor.commons.core.jackson;

import be.seldetor.commons.core.domain.identifier.Identifier;

import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.databind.DeserializationContext;
import com.fasterxml.jackson.databind.deser.std.StdDeserializer;

import java.io.IOException;

public class TypeDeserializer<T extends Identifier> extends StdDeserializer<T> {

    private final Identifier.Type<T> type;

    public TypeDeserializer(final Identifier.Type<T> type) {
        super(type.getImplementationType());
        this.type = type;
    }

    @Override
    public T deserialize(final JsonParser p, final DeserializationContext ctxt) throws IOException {
        // When of yields nothing for the text, the result is null rather than a failure, so
        // rejected text ends up as a null value.
        return type.of(p.getText())
                   .orElse(null);
    }

}
