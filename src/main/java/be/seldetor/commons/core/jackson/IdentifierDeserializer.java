/*
 * Reads an Identifier from a JSON object. The object is bound to IdentifierDTO, and that DTO's
 * asIdentifier() produces the result.
 */
package be.seldetor.commons.core.jackson;

import be.seldetor.commons.core.datatransfer.IdentifierDTO;
import be.seldetor.commons.core.domain.identifier.Identifier;

import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.databind.DeserializationContext;
import com.fasterxml.jackson.databind.deser.std.StdDeserializer;
import com.fasterxml.jackson.databind.exc.MismatchedInputException;

import java.io.IOException;

public class IdentifierDeserializer extends StdDeserializer<Identifier> {

    public IdentifierDeserializer() {
        super(Identifier.class);
    }

    @Override
    public Identifier deserialize(final JsonParser p, final DeserializationContext ctxt) throws IOException {
        // A string, number or array token is rejected here with MismatchedInputException before
        // any binding is attempted.
        if (!p.isExpectedStartObjectToken()) {
            throw MismatchedInputException.from(p, Identifier.class, "Expecting to find the start of an object");
        }

        // Binding to the DTO class keeps this deserializer from being called again for the same
        // object.
        return p.readValueAs(IdentifierDTO.class).asIdentifier();
    }
}
