/*
 * Reads a dosage unit that arrives either as a bare JSON string, which becomes a value holding
 * only that code, or as a full object.
 */
package be.seldetor.emr.client.view.javafx.medication;

import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonToken;
import com.fasterxml.jackson.databind.DeserializationContext;
import com.fasterxml.jackson.databind.JsonDeserializer;

import java.io.IOException;

public class DosageUnitDeserializer extends JsonDeserializer<MedicationCodifiedValue> {

    @Override
    public MedicationCodifiedValue deserialize(final JsonParser parser, final DeserializationContext context) throws IOException {
        JsonToken token = parser.currentToken();
        if (token == JsonToken.VALUE_STRING) {
            return MedicationCodifiedValue.ofCode(parser.getValueAsString());
        }
        if (token == JsonToken.VALUE_NULL) {
            return null;
        }
        // Other tokens go to the default record mapping, which cannot loop back here because this
        // deserializer is attached to the dosageUnit property, not to the type.
        return context.readValue(parser, MedicationCodifiedValue.class);
    }
}
