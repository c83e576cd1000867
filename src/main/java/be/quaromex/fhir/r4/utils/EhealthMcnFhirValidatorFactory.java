/*
 * Static factory for validators that check resources against both the FHIR schema and profiles,
 * with the eHealth conformance resources added to the support chain used for lookups.
 */
package be.quaromex.fhir.r4.utils;

import be.quaromex.fhir.r4.be.fgov.ehealth.validation.EHealthProfileValidation;

import ca.uhn.fhir.context.FhirContext;
import ca.uhn.fhir.context.support.DefaultProfileValidationSupport;
import ca.uhn.fhir.validation.FhirValidator;

import org.hl7.fhir.common.hapi.validation.support.CommonCodeSystemsTerminologyService;
import org.hl7.fhir.common.hapi.validation.support.InMemoryTerminologyServerValidationSupport;
import org.hl7.fhir.common.hapi.validation.support.ValidationSupportChain;
import org.hl7.fhir.common.hapi.validation.validator.FhirInstanceValidator;

public class EhealthMcnFhirValidatorFactory {
    private EhealthMcnFhirValidatorFactory() {
        //NOP
    }

    public static FhirValidator createValidator(final FhirContext ctx) {
        // The chain consults its members in this order, so built-in definitions and common code
        // systems are asked before the in-memory terminology and the eHealth profiles.
        final ValidationSupportChain support = new ValidationSupportChain(new DefaultProfileValidationSupport(ctx),
            new CommonCodeSystemsTerminologyService(ctx),
            new InMemoryTerminologyServerValidationSupport(ctx),
            new EHealthProfileValidation(ctx)
        );

        final FhirInstanceValidator instanceValidator = new FhirInstanceValidator(support);
        instanceValidator.setValidationSupport(support);

        final FhirValidator validator = ctx.newValidator();
        // Schema checking runs in addition to the profile-based instance validator registered
        // next.
        validator.setValidateAgainstStandardSchema(true);
        validator.registerValidatorModule(instanceValidator);

        return validator;
    }

    /**
     * Uses a fresh eHealth context, so the profile-to-class mappings apply; every call builds a
     * new context and validator.
     */
    public static FhirValidator createValidator() {
        return createValidator(EHealthMcnFhirContextFactory.createFhirContext());
    }

}
