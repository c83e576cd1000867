/*
 * Rebuilds an EhealthActorReference from a JSON object. The object is bound to
 * EhealthActorReferenceDTO, then the DTO's quality is converted to the domain type and combined
 * with its applicationId. These are the same two parts that EhealthActorReferenceSerializer
 * writes.
 */
package be.seldetor.commons.core.jackson;

import be.seldetor.commons.core.datatransfer.EhealthActorReferenceDTO;
import be.seldetor.commons.core.domain.ehealth.EhealthActorReference;

import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.DeserializationContext;
import com.fasterxml.jackson.databind.deser.std.StdDeserializer;
import com.fasterxml.jackson.databind.exc.MismatchedInputException;

import java.io.IOException;

public class EhealthActorReferenceDeserializer extends StdDeserializer<EhealthActorReference> {

    public EhealthActorReferenceDeserializer() {
        super(EhealthActorReference.class);
    }

    @Override
    public EhealthActorReference deserialize(final JsonParser jsonParser, final DeserializationContext deserializationContext) throws IOException, JsonProcessingException {
        // Any token other than an opening brace, such as a string, number or array, is rejected
        // with a MismatchedInputException naming the target type before binding starts.
        if (!jsonParser.isExpectedStartObjectToken()) {
            throw MismatchedInputException.from(jsonParser, EhealthActorReference.class, "Expecting to find the start of an object");
        } else {
            // Binding to the DTO type instead of EhealthActorReference means this deserializer is
            // not invoked again for the same object; the nested quality is converted through the
            // DTO's own asIdentifyingEhealthQuality.
            final EhealthActorReferenceDTO ehealthActorReferenceDTO = jsonParser.readValueAs(EhealthActorReferenceDTO.class);
            return EhealthActorReference.of(
                ehealthActorReferenceDTO.getQuality().asIdentifyingEhealthQuality(),
                ehealthActorReferenceDTO.getApplicationId());
        }
    }
}
