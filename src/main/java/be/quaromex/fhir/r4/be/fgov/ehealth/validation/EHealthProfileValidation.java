/*
 * Configures the inherited pre-populated validation support through its two overridden hooks: one
 * resource root directory and one code system and value set prefix. Each hook returns a fixed
 * single-element immutable list, so callers cannot add entries to it.
 */
package be.quaromex.fhir.r4.be.fgov.ehealth.validation;

import be.quaromex.fhir.r4.utils.RootDirectoriesBasedPrePopulatedValidationSupport;

import ca.uhn.fhir.context.FhirContext;

import java.util.Collections;
import java.util.List;

public class EHealthProfileValidation extends RootDirectoriesBasedPrePopulatedValidationSupport {
	public EHealthProfileValidation(final FhirContext ctx) {
		super(ctx);
	}

	@Override
	protected List<String> getRootDirectories() {
		return Collections.singletonList("r4/be/fgov/ehealth");
	}

	@Override
	protected List<String> getSupportedCodeSystemAndValueSetPrefixes() {
		return Collections.singletonList("https://www.ehealth.belrarex.be");
	}
}
