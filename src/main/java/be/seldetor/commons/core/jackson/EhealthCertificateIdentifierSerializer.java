/*
 * Writes an EhealthCertificateIdentifier as a JSON object with three parts: a nested identifier
 * object, the certificate identifier type as a string, and the applicationId. The nested
 * identifier comes from the IdentifierSerializer passed in, so it has the same type/value shape as
 * a standalone Identifier.
 */
package be.seldetor.commons.core.jackson;

import be.seldetor.commons.core.domain.Language;
import be.seldetor.commons.core.domain.ehealth.EhealthCertificateIdentifier;

import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.databind.SerializerProvider;
import com.fasterxml.jackson.databind.ser.std.StdSerializer;

import java.io.IOException;

import org.apache.commons.lang3.Validate;
import org.springframework.context.i18n.LocaleContextHolder;

public class EhealthCertificateIdentifierSerializer extends StdSerializer<EhealthCertificateIdentifier> {

    private final IdentifierSerializer identifierSerializer;

    public EhealthCertificateIdentifierSerializer(final IdentifierSerializer identifierSerializer) {
        super(EhealthCertificateIdentifier.class);
        this.identifierSerializer = identifierSerializer;
    }

    @Override
    public void serialize(final EhealthCertificateIdentifier ehealthCertificateIdentifier,
                          final JsonGenerator jsonGenerator,
                          final SerializerProvider serializerProvider) throws IOException {
        // The language is not written below; a thread locale that maps to no Language falls back
        // to English, so such a locale no longer makes serialization fail.
        final Language language = Language.forLocale(LocaleContextHolder.getLocale(), Language.EN);
        Validate.notNull(language);

        jsonGenerator.writeStartObject();
        // IdentifierSerializer writes only the object value, so the field name has to be emitted
        // here first.
        jsonGenerator.writeFieldName("identifier");
        identifierSerializer.serialize(ehealthCertificateIdentifier.getIdentifier(), jsonGenerator, serializerProvider);
        // The type is written as its asString() text, not as an enum name or nested object.
        jsonGenerator.writeStringField("certificateIdentifierType", ehealthCertificateIdentifier.getCertificateIdentifierType().asString());
        jsonGenerator.writeStringField("applicationId", ehealthCertificateIdentifier.getApplicationId());
        jsonGenerator.writeEndObject();
    }
}
