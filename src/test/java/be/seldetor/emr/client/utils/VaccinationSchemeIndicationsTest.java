/*
 * Checks CustomBeVaccineDescription.getIndicationsForVaccination. A vaccination with indications
 * gives back its descriptions in their list order, and one with no indications gives a single No
 * indication row in the requested language.
 */
package be.seldetor.emr.client.utils;

import static org.junit.jupiter.api.Assertions.assertEquals;

import be.seldetor.emr.client.di.Context;
import be.seldetor.emr.common.enums.Language;
import be.seldetor.emr.dto.javafx.FXVaccination;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import org.junit.jupiter.api.Test;

/** The rows of the adult vaccination scheme: a vaccination is filed under each indication that it names. */
class VaccinationSchemeIndicationsTest {

    @Test
    void aVaccinationIsFiledUnderItsIndicationsOrUnderNoIndication() {
        final Context context = new Context();
        final FXVaccination combined = new FXVaccination();
        // These are mutable copies, unlike what Set.of and List.of return on their own.
        combined.setIndications(new java.util.HashSet<>(Set.of("tetanus", "diphtheria")));
        combined.setIndicationDescriptions(new ArrayList<>(List.of("Tetanus", "Difterie")));
        assertEquals(List.of("Tetanus", "Difterie"), CustomBeVaccineDescription.getIndicationsForVaccination(combined, Language.NL, context));

        final FXVaccination free = new FXVaccination();
        assertEquals(List.of("No indication"), CustomBeVaccineDescription.getIndicationsForVaccination(free, Language.EN, context));
    }
}
