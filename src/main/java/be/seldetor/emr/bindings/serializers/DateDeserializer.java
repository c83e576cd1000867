/*
 * Turns a JSON number of whole seconds since the epoch into a Date, multiplying by one thousand
 * because Date counts milliseconds.
 */
package be.seldetor.emr.bindings.serializers;

import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.databind.DeserializationContext;
import com.fasterxml.jackson.databind.JsonDeserializer;

import java.io.IOException;
import java.util.Date;

public class DateDeserializer extends JsonDeserializer<Date> {

    @Override
    public Date deserialize(final JsonParser jsonParser, final DeserializationContext deserializationContext) throws IOException {
        // For example, 90 becomes 90000 ms.
        return new Date(jsonParser.readValueAs(Long.class) * 1_000);
    }
}
