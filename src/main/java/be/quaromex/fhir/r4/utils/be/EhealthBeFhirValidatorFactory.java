/*
 * Assembles a FhirValidator that runs XML schema checks plus a profile instance validator backed
 * by a chain of definition and terminology sources. The no-argument form builds its context from
 * EHealthBeFhirContextFactory, so validation and parsing use the same profile-to-class mapping.
 */
package be.quaromex.fhir.r4.utils.be;

import be.quaromex.fhir.r4.be.fgov.ehealth.validation.EHealthProfileValidation;

import ca.uhn.fhir.context.FhirContext;
import ca.uhn.fhir.context.support.DefaultProfileValidationSupport;
import ca.uhn.fhir.validation.FhirValidator;

import org.hl7.fhir.common.hapi.validation.support.CommonCodeSystemsTerminologyService;
import org.hl7.fhir.common.hapi.validation.support.InMemoryTerminologyServerValidationSupport;
import org.hl7.fhir.common.hapi.validation.support.ValidationSupportChain;
import org.hl7.fhir.common.hapi.validation.validator.FhirInstanceValidator;

public class EhealthBeFhirValidatorFactory {
	private EhealthBeFhirValidatorFactory() { }

	public static FhirValidator createValidator(final FhirContext ctx) {

		// The chain asks its members in the listed order and takes the first answer. Core
		// definitions and terminology are therefore found before EHealthProfileValidation is
		// consulted for the same URL.
		ValidationSupportChain support = new ValidationSupportChain(
			new DefaultProfileValidationSupport(ctx), // cf. FHIR standard (https://hl7.org/fhir/R4/)
			new CommonCodeSystemsTerminologyService(ctx),  // cf. IANA code systems ("http://www.iana.org/assignments") e.g. languages (BCP 47 - urn:ietf:bcp:47)
			new InMemoryTerminologyServerValidationSupport(ctx),// cf. DefaultProfileValidationSupport + management of "preconfigured" ValueSets
			new EHealthProfileValidation(ctx)
		);

		FhirInstanceValidator instanceValidator = new FhirInstanceValidator(support);
		instanceValidator.setValidationSupport(support);

		FhirValidator validator = ctx.newValidator();
		// Schema checks run in addition to the instance validator module registered next.
		validator.setValidateAgainstStandardSchema(true);
		validator.registerValidatorModule(instanceValidator);

		return validator;
	}

	public static FhirValidator createValidator() {
		return createValidator(EHealthBeFhirContextFactory.createFhirContext());
	}
}
