package be.quaromex.fhir.ehealth.utils;

import static org.junit.jupiter.api.Assertions.assertEquals;

import org.hl7.fhir.r4.model.Condition;
import org.hl7.fhir.r4.model.DateTimeType;
import org.junit.jupiter.api.Test;

class ConditionMrFhirMapperTest {

    private final ConditionMrFhirMapper mapper = new ConditionMrFhirMapper(new GeneralMrFhirMapper());

    /** A condition that began on 1 January 1970 keeps that onset date when it is written back. */
    @Test
    void onsetOnFirstJanuary1970IsWrittenBack() {
        final Condition condition = new Condition();
        condition.setOnset(new DateTimeType("1970-01-01"));

        assertEquals("1970-01-01", mapper.toFhir(mapper.toMr(condition)).getOnsetDateTimeType().getValueAsString());
    }
}
