/*
 * Reads an EhealthCertificateIdentifier from a JSON object. The object is bound to
 * EhealthCertificateIdentifierDTO, and asEhealthCertificateIdentifier turns that into the domain
 * value.
 */
package be.seldetor.commons.core.jackson;

import be.seldetor.commons.core.datatransfer.EhealthCertificateIdentifierDTO;
import be.seldetor.commons.core.domain.ehealth.EhealthCertificateIdentifier;

import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.DeserializationContext;
import com.fasterxml.jackson.databind.deser.std.StdDeserializer;
import com.fasterxml.jackson.databind.exc.MismatchedInputException;

import java.io.IOException;

public class EhealthCertificateIdentifierDeserializer extends StdDeserializer<EhealthCertificateIdentifier> {

    public EhealthCertificateIdentifierDeserializer() {
        super(EhealthCertificateIdentifier.class);
    }

    @Override
    public EhealthCertificateIdentifier deserialize(final JsonParser jsonParser, final DeserializationContext deserializationContext) throws IOException, JsonProcessingException {
        // Rejects any token other than the start of an object, such as a string or number, so
        // malformed input fails with a MismatchedInputException naming this target type.
        if (!jsonParser.isExpectedStartObjectToken()) {
            throw MismatchedInputException.from(jsonParser, EhealthCertificateIdentifier.class, "Expecting to find the start of an object");
        } else {
            // readValueAs binds to the DTO class, not to EhealthCertificateIdentifier, so this
            // deserializer is not re-entered for the same object.
            return jsonParser.readValueAs(EhealthCertificateIdentifierDTO.class).asEhealthCertificateIdentifier();
        }
    }
}
