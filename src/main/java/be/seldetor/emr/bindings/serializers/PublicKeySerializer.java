/*
 * Writes a public key as its encoded bytes, which the JSON generator emits as base64 text;
 * PublicKeyDeserializer reads this form back.
 */
package be.seldetor.emr.bindings.serializers;

import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.databind.JsonSerializer;
import com.fasterxml.jackson.databind.SerializerProvider;

import java.io.IOException;
import java.security.PublicKey;

public class PublicKeySerializer extends JsonSerializer<PublicKey> {
    @Override
    public void serialize(final PublicKey value,
                          final JsonGenerator jsonGenerator,
                          final SerializerProvider provider) throws IOException {
        // For RSA public keys the encoded form is X.509, matching the spec the deserializer
        // expects.
        jsonGenerator.writeBinary(value.getEncoded());
    }
}
