/*
 * Checks that the validator from FhirValidatorFactory accepts a minimal patient that declares its
 * own profile, with no messages at all.
 */
package be.quaromex.fhir.r3.validation;

import static org.junit.jupiter.api.Assertions.assertTrue;

import be.quaromex.fhir.r3.resources.Patient;

import ca.uhn.fhir.validation.ValidationResult;

import org.hl7.fhir.dstu3.model.Enumerations;
import org.junit.jupiter.api.Test;

class FhirValidatorFactoryTest {

    @Test
    void validatesAResourceAgainstItsProfile() {
        final Patient patient = new Patient();
        patient.addName().setFamily("Peeters").addGiven("An");
        patient.setGender(Enumerations.AdministrativeGender.FEMALE);

        // the encoded patient declares its profile, which the profile/ folder holds
        final ValidationResult result = FhirValidatorFactory.createValidator().validateWithResult(patient);

        assertTrue(result.isSuccessful(), () -> result.getMessages().toString());
        // Stricter than success: not even a warning or a note may be reported.
        assertTrue(result.getMessages().isEmpty(), () -> result.getMessages().toString());
    }
}
