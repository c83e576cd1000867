/*
 * Reads an IdentifyingEhealthQuality from a JSON object. The object is bound to
 * IdentifyingEhealthQualityDTO, and asIdentifyingEhealthQuality converts it into the domain value.
 */
package be.seldetor.commons.core.jackson;

import be.seldetor.commons.core.datatransfer.IdentifyingEhealthQualityDTO;
import be.seldetor.commons.core.domain.ehealth.IdentifyingEhealthQuality;

import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.DeserializationContext;
import com.fasterxml.jackson.databind.deser.std.StdDeserializer;
import com.fasterxml.jackson.databind.exc.MismatchedInputException;

import java.io.IOException;

public class IdentifyingEhealthQualityDeserializer extends StdDeserializer<IdentifyingEhealthQuality> {

    public IdentifyingEhealthQualityDeserializer() {
        super(IdentifyingEhealthQuality.class);
    }

    @Override
    public IdentifyingEhealthQuality deserialize(final JsonParser jsonParser, final DeserializationContext deserializationContext) throws IOException, JsonProcessingException {
        // Only an opening brace is accepted; a string or array fails with a
        // MismatchedInputException that names IdentifyingEhealthQuality.
        if (!jsonParser.isExpectedStartObjectToken()) {
            throw MismatchedInputException.from(jsonParser, IdentifyingEhealthQuality.class, "Expecting to find the start of an object");
        } else {
            // Binding to the DTO class instead of IdentifyingEhealthQuality keeps this
            // deserializer from being re-entered for the same object.
            return jsonParser.readValueAs(IdentifyingEhealthQualityDTO.class).asIdentifyingEhealthQuality();
        }
    }
}
