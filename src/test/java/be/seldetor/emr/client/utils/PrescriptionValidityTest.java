/*
 * Checks CreatePrescriptionHelper.prefillExpirationDate for package numbers 0 to 4 and 7. The date
 * is one day before today plus three months per package, capped at one year from package 4 on, so
 * package 0 gives yesterday and package 7 gives the same date as package 4.
 */
package be.seldetor.emr.client.utils;

import static org.junit.jupiter.api.Assertions.assertEquals;

import be.seldetor.emr.dto.javafx.FXPrescription;

import java.time.LocalDate;
import java.time.ZoneId;

import org.junit.jupiter.api.Test;

/** How long a new prescription stays valid: longer for each later package of a medicine prescribed package by package. */
class PrescriptionValidityTest {

    private final CreatePrescriptionHelper helper = new CreatePrescriptionHelper(null, null);

    @Test
    void validityGrowsWithThePackageNumberUpToOneYear() {
        final LocalDate today = LocalDate.now();
        assertEquals(today.minusDays(1), expiry(0));
        assertEquals(today.plusMonths(3).minusDays(1), expiry(1));
        assertEquals(today.plusMonths(6).minusDays(1), expiry(2));
        assertEquals(today.plusMonths(9).minusDays(1), expiry(3));
        assertEquals(today.plusYears(1).minusDays(1), expiry(4));
        assertEquals(today.plusYears(1).minusDays(1), expiry(7));
    }

    private LocalDate expiry(final int packageNr) {
        final FXPrescription prescription = new FXPrescription();
        helper.prefillExpirationDate(prescription, packageNr);
        // The expiration date is a java.util.Date, converted to a local date in the system zone so
        // that it compares with LocalDate.now().
        return prescription.getExpirationDate().toInstant().atZone(ZoneId.systemDefault()).toLocalDate();
    }
}
