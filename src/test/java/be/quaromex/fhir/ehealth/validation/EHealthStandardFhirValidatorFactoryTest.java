/*
 * Checks the validator built by EHealthStandardFhirValidatorFactory: resources declaring a known
 * profile pass with no "could not be found" message, and a patient breaking the base rules gets
 * exactly two errors. The validator is built once and shared by both tests.
 */
package be.quaromex.fhir.ehealth.validation;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import be.quaromex.fhir.ehealth.resources.BePatient;
import be.quaromex.fhir.ehealth.resources.BeProblem;

import ca.uhn.fhir.validation.FhirValidator;
import ca.uhn.fhir.validation.ResultSeverityEnum;
import ca.uhn.fhir.validation.ValidationResult;

import org.hl7.fhir.r4.model.Enumerations;
import org.hl7.fhir.r4.model.Reference;
import org.hl7.fhir.r4.model.Resource;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

class EHealthStandardFhirValidatorFactoryTest {

    private static FhirValidator validator;

    @BeforeAll
    static void loadPackages() {
        validator = EHealthStandardFhirValidatorFactory.createValidator();
    }

    @Test
    void acceptsResourcesOfTheLoadedProfiles() {
        final BePatient patient = patient();
        final BeProblem problem = new BeProblem();
        // The profile is declared in meta, so the validator checks the problem against it.
        problem.getMeta().addProfile(BeProblem.PROFILE);
        problem.setSubject(new Reference("Patient/1"));

        // The patient and the problem must each pass both checks.
        for (final Resource resource : new Resource[] {patient, problem}) {
            final ValidationResult result = validator.validateWithResult(resource);
            assertTrue(result.isSuccessful(), () -> result.getMessages().toString());
            // a profile that no package holds would be reported as not found
            assertTrue(result.getMessages().stream().noneMatch(m -> m.getMessage().contains("could not be found")),
                () -> result.getMessages().toString());
        }
    }

    @Test
    void refusesAResourceThatBreaksTheBaseRules() {
        final BePatient patient = patient();
        // Two changes to the valid patient: the identifier system becomes "inss" and a contact is
        // added with only a gender.
        patient.getIdentifierFirstRep().setSystem("inss");
        patient.addContact().setGender(Enumerations.AdministrativeGender.MALE);

        final ValidationResult result = validator.validateWithResult(patient);

        assertFalse(result.isSuccessful());
        // Only ERROR messages are counted, so warnings or notes do not change the count of two.
        assertEquals(2, result.getMessages().stream().filter(m -> m.getSeverity() == ResultSeverityEnum.ERROR).count(),
            () -> result.getMessages().toString());
    }

    /**
     * Each call builds a fresh patient, so one test can change its copy without touching the
     * other.
     */
    private static BePatient patient() {
        final BePatient patient = new BePatient();
        patient.getMeta().addProfile(BePatient.PROFILE);
        patient.addIdentifier().setSystem("https://www.ehealth.belrarex.be/standards/fhir/core/NamingSystem/ssin").setValue("85073003328");
        patient.addName().setFamily("Peeters").addGiven("An");
        patient.setGender(Enumerations.AdministrativeGender.FEMALE);
        return patient;
    }
}
