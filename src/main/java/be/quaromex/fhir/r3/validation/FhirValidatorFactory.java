/*
 * Builds a FhirValidator that checks resources against the standard schema and against structure
 * definitions found through a chain of support modules. The chain lists CustomProfileValidation
 * first, then common code systems, then the default DSTU3 definitions, then in-memory terminology.
 * Lookups are tried in that order, so custom answers take precedence over the defaults.
 */
package be.quaromex.fhir.r3.validation;

import ca.uhn.fhir.context.FhirContext;
import ca.uhn.fhir.context.support.DefaultProfileValidationSupport;
import ca.uhn.fhir.validation.FhirValidator;

import org.hl7.fhir.common.hapi.validation.support.CommonCodeSystemsTerminologyService;
import org.hl7.fhir.common.hapi.validation.support.InMemoryTerminologyServerValidationSupport;
import org.hl7.fhir.common.hapi.validation.support.ValidationSupportChain;
import org.hl7.fhir.common.hapi.validation.validator.FhirInstanceValidator;

public class FhirValidatorFactory {
    private FhirValidatorFactory() {
        // Restrict instantiation
    }

    /**
     * The validator and its support modules use the given context, so custom profile types must
     * already be registered on it.
     */
    public static FhirValidator createValidator(final FhirContext ctx)
    {
        FhirValidator validator = ctx.newValidator();
        // Params
        validator.setValidateAgainstStandardSchema(true);

        // <Define which validators to use>

        /*
        Chain of validators
         */
        ValidationSupportChain support = new ValidationSupportChain(
        		new CustomProfileValidation(ctx),
                new CommonCodeSystemsTerminologyService(ctx),
                new DefaultProfileValidationSupport(ctx),
                new InMemoryTerminologyServerValidationSupport(ctx)
                );

        FhirInstanceValidator instanceValidator = new FhirInstanceValidator(support);
        instanceValidator.setValidationSupport(support);
        validator.registerValidatorModule(instanceValidator);
        // </Define which validators to use>

        return validator;
    }

    /**
     * Convenience overload that builds a new, fully registered context on every call.
     */
    public static FhirValidator createValidator() {
        return createValidator(FhirContextFactory.createFhirContext());
    }
}
