/*
 * Rebuilds an RSA public key from its X.509-encoded bytes, which Jackson supplies by decoding the
 * JSON value as binary; the byte-array overload lets callers skip JSON entirely.
 */
package be.seldetor.emr.bindings.serializers;

import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.databind.DeserializationContext;
import com.fasterxml.jackson.databind.JsonDeserializer;

import java.io.IOException;
import java.security.KeyFactory;
import java.security.NoSuchAlgorithmException;
import java.security.PublicKey;
import java.security.spec.InvalidKeySpecException;
import java.security.spec.X509EncodedKeySpec;

public class PublicKeyDeserializer extends JsonDeserializer<PublicKey> {
    /**
     * Created once per deserializer and reused for every key it parses.
     */
    private final KeyFactory keyFactory;

    public PublicKeyDeserializer() {
        try {
            keyFactory = KeyFactory.getInstance("RSA");
        } catch (NoSuchAlgorithmException exception) {
            // Without an RSA provider the deserializer cannot work, so construction fails with an
            // unchecked exception.
            throw new RuntimeException(exception);
        }
    }

    @Override
    public PublicKey deserialize(final JsonParser jsonParser,
                                 final DeserializationContext deserializationContext) throws IOException {
        return deserialize(jsonParser.getBinaryValue());
    }

    public PublicKey deserialize(final byte[] keyBytes) throws IOException {
        try {
            return keyFactory.generatePublic(new X509EncodedKeySpec(keyBytes));
        } catch (InvalidKeySpecException exception) {
            // Bytes that do not form a valid key surface as an unchecked exception, not as an
            // IOException.
            throw new RuntimeException(exception);
        }
    }
}
