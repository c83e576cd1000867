/*
 * Sends FHIR procedures to the medical-record form and back through one mapper and checks what
 * survives: an on-hold status is dropped while the code text stays, and a performer given as a
 * bare reference keeps its reference.
 */
package be.quaromex.fhir.ehealth.utils;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;

import be.quaromex.fhir.ehealth.resources.BeProcedure;
import be.quaromex.services.medicalrecord.api.medical.Procedure;

import java.util.UUID;

import org.hl7.fhir.r4.model.Reference;
import org.junit.jupiter.api.Test;

class ProcedureMrFhirMapperTest {

    /**
     * JUnit makes a new test instance, and so a new mapper, for each test.
     */
    private final ProcedureMrFhirMapper mapper = new ProcedureMrFhirMapper(new GeneralMrFhirMapper());

    @Test
    void procedureOnHoldComesBackWithoutStatus() {
        final org.hl7.fhir.r4.model.Procedure onHold = new org.hl7.fhir.r4.model.Procedure();
        onHold.setStatus(org.hl7.fhir.r4.model.Procedure.ProcedureStatus.ONHOLD);
        onHold.getCode().setText("Knee arthroscopy");

        final Procedure record = mapper.toMr(onHold);
        final BeProcedure fhir = mapper.toFhir(record);

        // After the round trip the status is gone, while the code text beside it is kept.
        assertFalse(fhir.hasStatus());
        assertEquals("Knee arthroscopy", fhir.getCode().getText());
    }

    @Test
    void performerGivenOnlyAsTypeAndIdPathKeepsItsType() {
        // A reference of only type and id, such as "Practitioner/<uuid>", with no full URL.
        final String practitioner = "Practitioner/" + UUID.randomUUID();
        final org.hl7.fhir.r4.model.Procedure procedure = new org.hl7.fhir.r4.model.Procedure();
        procedure.addPerformer().setActor(new Reference(practitioner));

        final BeProcedure fhir = mapper.toFhir(mapper.toMr(procedure));

        assertEquals(practitioner, fhir.getPerformerFirstRep().getActor().getReference());
    }
}
