/*
 * Builds HAPI FHIR validators for Belgian eHealth content. createValidator turns on schema
 * validation, loads a fixed set of HL7 Belgium NPM packages from the classpath, and registers one
 * instance validator built by getFhirInstanceValidator. The no-argument overload gets its context
 * from EHealthBeFhirContextFactory. Each call creates and loads everything anew, so no two
 * validators share anything.
 */
package be.quaromex.fhir.ehealth.validation;

import be.quaromex.fhir.r4.utils.be.EHealthBeFhirContextFactory;

import ca.uhn.fhir.context.FhirContext;
import ca.uhn.fhir.context.support.DefaultProfileValidationSupport;
import ca.uhn.fhir.validation.FhirValidator;

import java.io.IOException;

import org.hl7.fhir.common.hapi.validation.support.CommonCodeSystemsTerminologyService;
import org.hl7.fhir.common.hapi.validation.support.InMemoryTerminologyServerValidationSupport;
import org.hl7.fhir.common.hapi.validation.support.NpmPackageValidationSupport;
import org.hl7.fhir.common.hapi.validation.support.ValidationSupportChain;
import org.hl7.fhir.common.hapi.validation.validator.FhirInstanceValidator;
import org.hl7.fhir.r5.utils.validation.constants.BestPracticeWarningLevel;

public class EHealthStandardFhirValidatorFactory {

    /**
     * The class holds only static factory methods and cannot be instantiated.
     */
    private EHealthStandardFhirValidatorFactory() {
    }

    public static FhirValidator createValidator(final FhirContext ctx) {
        final FhirValidator validator = ctx.newValidator();

        validator.setValidateAgainstStandardSchema(true);

        final NpmPackageValidationSupport npmPackageSupport = new NpmPackageValidationSupport(ctx);
        // A missing or unreadable package aborts creation with an unchecked exception, so no
        // validator is returned without those profiles.
        try {
            npmPackageSupport.loadPackageFromClasspath("ehealth/HL7_Belgium_FHIR_Core_2.1.2.tgz");
            npmPackageSupport.loadPackageFromClasspath("ehealth/HL7_Belgium_FHIR_Lab_1.0.0.tgz");
            npmPackageSupport.loadPackageFromClasspath("ehealth/HL7_Belgium_FHIR_Vaccination_1.0.1.tgz");
            npmPackageSupport.loadPackageFromClasspath("ehealth/HL7_Belgium_FHIR_Allergy_1.2.0.tgz");
            npmPackageSupport.loadPackageFromClasspath("ehealth/HL7_Belgium_FHIR_MyCareNet_2.0.0.tgz");
            npmPackageSupport.loadPackageFromClasspath("ehealth/HL7_Belgium_FHIR_Medication_1.0.0.tgz");
            npmPackageSupport.loadPackageFromClasspath("ehealth/HL7_Belgium_FHIR_CoreClinical_1.0.0.tgz");
            npmPackageSupport.loadPackageFromClasspath("ehealth/HL7_Belgium_FHIR_PublicHealth_1.0.3.tgz");
            npmPackageSupport.loadPackageFromClasspath("ehealth/HL7_Belgium_FHIR_InfraSecurity_1.1.0.tgz");
            npmPackageSupport.loadPackageFromClasspath("ehealth/HL7_Belgium_FHIR_PatientWill_1.0.0.tgz");
        } catch (IOException e) {
            throw new RuntimeException(e);
        }

        final FhirInstanceValidator instanceValidator = getFhirInstanceValidator(ctx, npmPackageSupport);

        validator.registerValidatorModule(instanceValidator);
        return validator;

    }

    private static FhirInstanceValidator getFhirInstanceValidator(FhirContext ctx, NpmPackageValidationSupport npmPackageSupport) {
        // The chain asks its members in order: the loaded Belgian packages answer first, then the
        // common code systems, then the built-in core definitions, and finally in-memory
        // terminology validation.
        final ValidationSupportChain support = new ValidationSupportChain(
            npmPackageSupport,
            new CommonCodeSystemsTerminologyService(ctx),
            new DefaultProfileValidationSupport(ctx),
            new InMemoryTerminologyServerValidationSupport(ctx));
        final FhirInstanceValidator instanceValidator = new FhirInstanceValidator(support);
        instanceValidator.setValidationSupport(support);
        // References to other resources are assumed valid rather than resolved, and profiles the
        // chain does not know produce no error; best-practice findings are reported as warnings.
        instanceValidator.setAssumeValidRestReferences(true);
        instanceValidator.setErrorForUnknownProfiles(false);
        instanceValidator.setBestPracticeWarningLevel(BestPracticeWarningLevel.Warning);
        // add a custom validation policy to filter out certain messages
        instanceValidator.setValidatorPolicyAdvisor(new CustomValidationPolicyAdvisor());
        return instanceValidator;
    }

    /**
     * Every call builds a fresh context and repeats all the package loading done above.
     */
    public static FhirValidator createValidator() {
        return createValidator(EHealthBeFhirContextFactory.createFhirContext());
    }
}
