/*
 * Hands the FHIR context to RootDirectoriesBasedPrePopulatedValidationSupport and, through its two
 * overridden hooks, supplies a fixed list of three classpath directories under ehealth and a
 * single eHealth URL prefix for code systems and value sets.
 */
package be.quaromex.fhir.ehealth.validation;

import be.quaromex.fhir.r4.utils.RootDirectoriesBasedPrePopulatedValidationSupport;

import ca.uhn.fhir.context.FhirContext;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

@Deprecated
class CustomProfileValidation extends RootDirectoriesBasedPrePopulatedValidationSupport {

    public CustomProfileValidation(FhirContext ctx) {
        super(ctx);
    }

    @Override
    protected List<String> getRootDirectories() {
        return Arrays.asList(
            "ehealth/codesystems",
            "ehealth/structuredefinitions",
            "ehealth/valueset"
        );
    }

    @Override
    protected List<String> getSupportedCodeSystemAndValueSetPrefixes() {
        return Collections.singletonList("https://www.ehealth.belrarex.be/");
    }

}
