package be.quaromex.fhir.ehealth.utils;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;

import be.quaromex.fhir.ehealth.resources.BeProcedure;
import be.quaromex.services.medicalrecord.api.medical.Procedure;

import org.junit.jupiter.api.Test;

class ProcedureMrFhirMapperTest {

    private final ProcedureMrFhirMapper mapper = new ProcedureMrFhirMapper(new GeneralMrFhirMapper());

    @Test
    void procedureOnHoldComesBackWithoutStatus() {
        final org.hl7.fhir.r4.model.Procedure onHold = new org.hl7.fhir.r4.model.Procedure();
        onHold.setStatus(org.hl7.fhir.r4.model.Procedure.ProcedureStatus.ONHOLD);
        onHold.getCode().setText("Knee arthroscopy");

        final Procedure record = mapper.toMr(onHold);
        final BeProcedure fhir = mapper.toFhir(record);

        assertFalse(fhir.hasStatus());
        assertEquals("Knee arthroscopy", fhir.getCode().getText());
    }
}
