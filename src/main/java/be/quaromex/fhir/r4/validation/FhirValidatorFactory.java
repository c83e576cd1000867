/*
 * Builds a FhirValidator with the same chain order as BeFhirValidatorFactory, with
 * CustomProfileValidation first. Only the no-argument form differs: it takes its context from
 * QuaroMexFhirContextFactory instead.
 */
package be.quaromex.fhir.r4.validation;

import be.quaromex.fhir.r4.utils.QuaroMexFhirContextFactory;

import ca.uhn.fhir.context.FhirContext;
import ca.uhn.fhir.context.support.DefaultProfileValidationSupport;
import ca.uhn.fhir.validation.FhirValidator;

import org.hl7.fhir.common.hapi.validation.support.CommonCodeSystemsTerminologyService;
import org.hl7.fhir.common.hapi.validation.support.InMemoryTerminologyServerValidationSupport;
import org.hl7.fhir.common.hapi.validation.support.ValidationSupportChain;
import org.hl7.fhir.common.hapi.validation.validator.FhirInstanceValidator;

public class FhirValidatorFactory {
	private FhirValidatorFactory() { }

	public static FhirValidator createValidator(final FhirContext ctx) {
		FhirValidator validator = ctx.newValidator();
		// Schema validation is switched on before the instance module is registered, and both run
		// on each validation call.
		validator.setValidateAgainstStandardSchema(true);

		// Order sets priority: the chain returns the first member's non-null answer, so local
		// definitions and accept-list code systems win over the common and core sources.
		ValidationSupportChain support = new ValidationSupportChain(
			new CustomProfileValidation(ctx),
			new CommonCodeSystemsTerminologyService(ctx),
			new DefaultProfileValidationSupport(ctx),
			new InMemoryTerminologyServerValidationSupport(ctx)
		);

		FhirInstanceValidator instanceValidator = new FhirInstanceValidator(support);
		instanceValidator.setValidationSupport(support);

		validator.registerValidatorModule(instanceValidator);

		return validator;
	}

	public static FhirValidator createValidator() {
		return createValidator(QuaroMexFhirContextFactory.createFhirContext());
	}
}
