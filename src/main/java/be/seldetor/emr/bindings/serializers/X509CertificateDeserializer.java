/*
 * Parses an X.509 certificate from bytes that Jackson decodes out of a JSON binary value, or from
 * bytes passed directly to the public overload; one CertificateFactory is built up front and
 * shared by every call.
 */
package be.seldetor.emr.bindings.serializers;

import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.databind.DeserializationContext;
import com.fasterxml.jackson.databind.JsonDeserializer;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.security.cert.CertificateException;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;

public class X509CertificateDeserializer extends JsonDeserializer<X509Certificate> {
    private final CertificateFactory certificateFactory;

    public X509CertificateDeserializer() {
        try {
            certificateFactory = CertificateFactory.getInstance("X.509");
        } catch (CertificateException exception) {
            // Without X.509 support the deserializer cannot work, so construction fails with an
            // unchecked exception.
            throw new RuntimeException(exception);
        }
    }

    @Override
    public X509Certificate deserialize(final JsonParser jp,
                                       final DeserializationContext ctxt) throws IOException {
        return deserialize(jp.getBinaryValue());
    }

    public X509Certificate deserialize(final byte[] certificateBytes) throws IOException {
        // Try-with-resources closes the stream once the factory has read one certificate from it.
        try (ByteArrayInputStream byteArrayInputStream = new ByteArrayInputStream(certificateBytes)) {
            try {
                return (X509Certificate) certificateFactory.generateCertificate(byteArrayInputStream);
            } catch (CertificateException exception) {
                // Malformed data is rethrown unchecked, unlike the IOException that the serializer
                // uses.
                throw new RuntimeException(exception);
            }
        }
    }
}
