/*
 * Checks how a medical-record patient becomes an eHealth FHIR patient and how a FHIR identifier
 * goes to the record form and back. Each test makes its own mapper, so the tests share nothing.
 */
package be.quaromex.fhir.ehealth.utils;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import be.quaromex.fhir.ehealth.resources.BePatient;
import be.quaromex.fhir.r4.utils.be.EhealthBeFhirValidatorFactory;
import be.quaromex.services.medicalrecord.api.administrative.InputPatient;
import be.quaromex.services.medicalrecord.api.administrative.Patient;
import be.quaromex.services.medicalrecord.api.datatype.HumanNameTypeVO;
import be.quaromex.services.medicalrecord.api.datatype.IdentifierTypeVO;

import ca.uhn.fhir.validation.ValidationResult;

import java.time.Instant;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import org.hl7.fhir.r4.model.Enumerations;
import org.hl7.fhir.r4.model.Identifier;
import org.junit.jupiter.api.Test;

class PatientMrFhirMapperTest {

    @Test
    void mapsMedicalRecordPatientToValidBePatient() {
        // The identifier is keyed in the map by the short system "ssin", and the mapper is
        // expected to turn that into the full NamingSystem URL checked below.
        final IdentifierTypeVO ssin = new IdentifierTypeVO();
        ssin.setSystem("ssin");
        ssin.setValue("85073003328");
        final HumanNameTypeVO name = new HumanNameTypeVO();
        name.setFamily("Peeters");
        name.setGiven("An");
        // A random id, so the FHIR id part can only match if it is taken from the record's
        // resource id.
        final UUID id = UUID.randomUUID();
        // The record version 3 is expected back as the string "3" in the FHIR meta version id.
        final Patient patient = InputPatient.builder()
                .version(3)
                .resourceId(id)
                .updatedOn(Instant.parse("2024-05-01T10:15:30Z"))
                .identifier(Map.of("ssin", Set.of(ssin)))
                .active(true)
                .name(List.of(name))
                .gender("FEMALE")
                .build();

        final BePatient fhir = new PatientMrFhirMapper(new GeneralMrFhirMapper()).toFhir(patient);

        assertEquals(id.toString(), fhir.getIdElement().getIdPart());
        assertEquals("https://www.ehealth.belrarex.be/standards/fhir/core/NamingSystem/ssin", fhir.getIdentifierFirstRep().getSystem());
        assertEquals("85073003328", fhir.getIdentifierFirstRep().getValue());
        assertEquals("Peeters", fhir.getNameFirstRep().getFamily());
        assertEquals(Enumerations.AdministrativeGender.FEMALE, fhir.getGender());
        assertEquals("3", fhir.getMeta().getVersionId());

        // The mapped patient must also pass the eHealth validator; the message list is built only
        // when the assertion fails.
        final ValidationResult result = EhealthBeFhirValidatorFactory.createValidator().validateWithResult(fhir);
        assertTrue(result.isSuccessful(), () -> result.getMessages().toString());
    }

    @Test
    void identifierUseReadFromFhirIsWrittenBack() {
        final Identifier fhir = new Identifier()
                .setUse(Identifier.IdentifierUse.OFFICIAL)
                .setSystem("https://www.ehealth.belrarex.be/standards/fhir/core/NamingSystem/ssin")
                .setValue("85073003328");
        final GeneralMrFhirMapper mapper = new GeneralMrFhirMapper();

        // The OFFICIAL use must survive toMr followed by toFhir.
        assertEquals(Identifier.IdentifierUse.OFFICIAL, mapper.toFhir(mapper.toMr(fhir)).getUse());
    }
}
