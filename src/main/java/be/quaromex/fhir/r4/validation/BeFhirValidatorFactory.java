/*
 * Builds a FhirValidator like the one in EhealthBeFhirValidatorFactory, but backed by
 * CustomProfileValidation and with a different chain order. The no-argument form takes its context
 * from EHealthBeFhirContextFactory.
 */
package be.quaromex.fhir.r4.validation;

import be.quaromex.fhir.r4.utils.be.EHealthBeFhirContextFactory;

import ca.uhn.fhir.context.FhirContext;
import ca.uhn.fhir.context.support.DefaultProfileValidationSupport;
import ca.uhn.fhir.validation.FhirValidator;

import org.hl7.fhir.common.hapi.validation.support.CommonCodeSystemsTerminologyService;
import org.hl7.fhir.common.hapi.validation.support.InMemoryTerminologyServerValidationSupport;
import org.hl7.fhir.common.hapi.validation.support.ValidationSupportChain;
import org.hl7.fhir.common.hapi.validation.validator.FhirInstanceValidator;

public class BeFhirValidatorFactory {
	private BeFhirValidatorFactory() { }

	public static FhirValidator createValidator(final FhirContext ctx) {
		FhirValidator validator = ctx.newValidator();
		validator.setValidateAgainstStandardSchema(true);

		// CustomProfileValidation comes first, so its loaded definitions, code systems and
		// accept-list systems answer before the common terminology service and the core
		// definitions for any URL they share.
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
		return createValidator(EHealthBeFhirContextFactory.createFhirContext());
	}
}
