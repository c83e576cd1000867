/*
 * Checks that VAT numbers are accepted only with a known country prefix and a valid number.
 */
package be.seldetor.commons.core.domain.identifier;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

class VatNumberTypeTest {

    @Test
    void onlyNumbersWithAKnownCountryPrefixAreAccepted() {
        // Spaces are trimmed and the prefix is upper-cased in the stored form.
        assertEquals("BE0123456749", Identifier.Type.VAT_NUMBER.of(" be0123456749 ").orElseThrow().asString());
        // Differs from the accepted number only in its last digit, and is refused.
        assertTrue(Identifier.Type.VAT_NUMBER.of("BE0123456748").isEmpty());
        assertTrue(Identifier.Type.VAT_NUMBER.of("0123456749").isEmpty());
        assertTrue(Identifier.Type.VAT_NUMBER.of("Garage Peeters").isEmpty());
    }
}
