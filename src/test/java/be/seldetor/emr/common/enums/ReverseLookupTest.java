/*
 * Checks the static lookups that map a raw value back to an enum constant. These are Language from
 * a Locale or a name, MedidocType from a file name or a functional type, InsuranceStateType from
 * its literal, InsurabilityFacetType from its number, and KmehrQuality from a code or an eHealth
 * quality name. Where a lookup misses, the tests pin down whether it falls back to Dutch or
 * returns null.
 */
package be.seldetor.emr.common.enums;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import be.seldetor.commons.core.domain.ehealth.EhealthQualityName;
import be.seldetor.commons.core.domain.ehealth.KmehrQuality;
import be.seldetor.emr.common.enums.administrative.InsuranceStateType;
import be.seldetor.emr.common.enums.insurability.InsurabilityFacetType;

import java.util.Locale;

import org.junit.jupiter.api.Test;

class ReverseLookupTest {

    @Test
    void findsTheLanguageOfALocaleOrFallsBackToDutch() {
        assertEquals(Language.FR, Language.getValue(Locale.FRANCE));
        assertEquals(Language.EN, Language.getValue(Locale.UK));
        // Germany has no matching Language and neither does a null Locale, so both fall back to
        // NL. The cast selects the Locale overload over the String one.
        assertEquals(Language.NL, Language.getValue(Locale.GERMANY));
        assertEquals(Language.NL, Language.getValue((Locale) null));
    }

    @Test
    void findsTheLanguageOfANameOrFallsBackToDutch() {
        assertEquals(Language.FR, Language.getValue("FR"));
        assertEquals(Language.FR, Language.getValue("Fran\u00e7ais"));
        // The name match is case sensitive. Lowercase fr does not match FR and falls back to NL,
        // while the full name with its cedilla does match.
        assertEquals(Language.NL, Language.getValue("fr"));
    }

    @Test
    void findsTheMedidocKindOfAFileNameOrAFunctionalType() {
        assertEquals(MedidocType.MEDIDOC_IMA, MedidocType.fromFileName("result.ima"));
        // A file name without an extension yields null rather than a default kind.
        assertNull(MedidocType.fromFileName("result"));
        assertEquals(MedidocType.MEDIDOC_TEC, MedidocType.fromFunctionalType("DMA-TEC"));
        assertNull(MedidocType.fromFunctionalType("DMA-LAB"));
    }

    @Test
    void findsTheTitularInsuranceStateByItsLiteral() {
        assertEquals(InsuranceStateType.TITULAR, InsuranceStateType.get("TITULAR"));
    }

    @Test
    void findsThePalliativeStatusFacetByItsNumber() {
        // The number is taken from the constant itself, so the test holds whatever value the facet
        // carries.
        assertEquals(InsurabilityFacetType.PALLIATIVE_STATUS, InsurabilityFacetType.get(InsurabilityFacetType.PALLIATIVE_STATUS.getValue()));
    }

    @Test
    void findsTheKmehrQualityOfTheReeducationNameAsOfItsCode() {
        assertEquals(KmehrQuality.of("orgrevalidationcenter"), KmehrQuality.of(EhealthQualityName.REEDUCATION).orElseThrow());
    }
}
