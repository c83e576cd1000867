/*
 * Writes an X.509 certificate as its DER bytes through the generator's binary output, the form
 * X509CertificateDeserializer parses back.
 */
package be.seldetor.emr.bindings.serializers;

import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.databind.JsonSerializer;
import com.fasterxml.jackson.databind.SerializerProvider;

import java.io.IOException;
import java.security.cert.CertificateEncodingException;
import java.security.cert.X509Certificate;

public class X509CertificateSerializer extends JsonSerializer<X509Certificate> {
    @Override
    public void serialize(final X509Certificate value,
                          final JsonGenerator jgen,
                          final SerializerProvider provider) throws IOException {
        try {
            jgen.writeBinary(value.getEncoded());
        } catch (CertificateEncodingException exception) {
            // Encoding failures become IOException so they match the declared exception of
            // serialize and travel Jackson's normal error path.
            throw new IOException(exception);
        }
    }
}
