/*
 * Checks that a certificate identifier is written as the same JSON whatever locale the current
 * thread holds, using an ObjectMapper with HealthConnectModule.
 */
package be.seldetor.commons.core.jackson;

import be.seldetor.commons.core.domain.ehealth.EhealthCertificateIdentifier;
import be.seldetor.commons.core.domain.ehealth.EhealthCertificateIdentifierType;
import be.seldetor.commons.core.domain.identifier.Identifier;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;

import java.util.Locale;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.springframework.context.i18n.LocaleContextHolder;

import static org.junit.jupiter.api.Assertions.assertEquals;

/** Writing a certificate identifier, whose JSON holds no language-dependent text. */
class EhealthCertificateIdentifierSerializerTest {

    /**
     * The locale is held per thread by LocaleContextHolder, so it is reset after each test.
     */
    @AfterEach
    void resetLocale() {
        LocaleContextHolder.resetLocaleContext();
    }

    @Test
    void isWrittenWhateverLanguageTheThreadUses() throws Exception {
        final ObjectMapper mapper = new ObjectMapper().registerModule(new HealthConnectModule());
        final EhealthCertificateIdentifier identifier = EhealthCertificateIdentifier.of(EhealthCertificateIdentifierType.SSIN,
                Identifier.Type.SSIN.of("85073003328").orElseThrow());

        // A locale other than the test's own, set just before the write.
        LocaleContextHolder.setLocale(Locale.ITALY);
        final JsonNode json = mapper.readTree(mapper.writeValueAsString(identifier));

        // The type is written as its constant name, and the identifier value nests under
        // "identifier".
        assertEquals("SSIN", json.path("certificateIdentifierType").asText());
        assertEquals("85073003328", json.path("identifier").path("value").asText());
    }
}
