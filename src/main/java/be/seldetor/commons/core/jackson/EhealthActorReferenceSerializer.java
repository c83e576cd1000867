/*
 * Writes an EhealthActorReference as a JSON object with an applicationId string and a nested
 * quality object. The quality is written by the IdentifyingEhealthQualitySerializer passed in, so
 * it has the same shape as a standalone quality.
 */
package be.seldetor.commons.core.jackson;

import be.seldetor.commons.core.domain.ehealth.EhealthActorReference;

import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.databind.SerializerProvider;
import com.fasterxml.jackson.databind.ser.std.StdSerializer;

import java.io.IOException;

public class EhealthActorReferenceSerializer extends StdSerializer<EhealthActorReference> {

    /**
     * Called directly rather than looked up through the SerializerProvider; HealthConnectModule
     * passes the same instance it registers for IdentifyingEhealthQuality.
     */
    private final IdentifyingEhealthQualitySerializer identifyingEhealthQuality;

    public EhealthActorReferenceSerializer(final IdentifyingEhealthQualitySerializer identifyingEhealthQuality) {
        super(EhealthActorReference.class);
        this.identifyingEhealthQuality = identifyingEhealthQuality;
    }

    @Override
    public void serialize(final EhealthActorReference ehealthActorReference,
                          final JsonGenerator jsonGenerator,
                          final SerializerProvider serializerProvider) throws IOException {
        jsonGenerator.writeStartObject();
        jsonGenerator.writeStringField("applicationId", ehealthActorReference.getApplicationId());
        // The key must be written first, because the delegate writes only an object value and no
        // field name.
        jsonGenerator.writeFieldName("quality");
        identifyingEhealthQuality.serialize(ehealthActorReference.getQuality(), jsonGenerator, serializerProvider);
        jsonGenerator.writeEndObject();
    }
}
