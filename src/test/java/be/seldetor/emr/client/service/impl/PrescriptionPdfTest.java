/*
 * Prints prescriptions through PDFCreationServiceImpl.createPrescriptions and inspects both the
 * raw PDF and its page text. The pdf helper builds a context whose client configuration carries
 * the prescription printer format, which may be null for none. It gives the service a
 * NumberTranslator and returns the file read as ISO-8859-1. The tests search that string for
 * MediaBox and page markers, and turn it back into bytes for LetterPdfTest.pageText to get the
 * text. The prescription helper builds a new prescriber, patient and single entry on each call, so
 * prescriptions in one list share no objects.
 */
package be.seldetor.emr.client.service.impl;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import be.seldetor.emr.client.di.Context;
import be.seldetor.emr.client.di.ContextScope;
import be.seldetor.emr.client.di.LocalContext;
import be.seldetor.emr.client.utils.NumberTranslator;
import be.seldetor.emr.common.enums.Language;
import be.seldetor.emr.common.enums.management.PrinterFormat;
import be.seldetor.emr.common.enums.communication.AddressType;
import be.seldetor.emr.dto.javafx.FXAddress;
import be.seldetor.emr.dto.javafx.FXClientConfigurationData;
import be.seldetor.emr.dto.javafx.FXMedication;
import be.seldetor.emr.dto.javafx.FXPatient;
import be.seldetor.emr.dto.javafx.FXPerson;
import be.seldetor.emr.dto.javafx.FXPrescription;
import be.seldetor.emr.dto.javafx.FXPrescriptionEntry;
import be.seldetor.emr.dto.javafx.FXUser;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.LocalDate;
import java.time.ZoneId;
import java.util.Date;
import java.util.List;
import java.util.Set;

import org.junit.jupiter.api.Test;

/** Prescriptions printed as the medication screen prints them: one page each on the prescription printer's page. */
class PrescriptionPdfTest {

    @Test
    void prescriptionNamesPrescriberPatientMedicinesAndDates() throws Exception {
        final String pdf = pdf(List.of(prescription("Paracetamol 500 mg tabl. 30", "3 x per dag 1 tablet", false)), PrinterFormat.A4);
        // The MediaBox in the raw file shows which page size the configured A4 format produced.
        assertTrue(pdf.contains("/MediaBox [0 0 595"), "an A4 page");
        // ISO-8859-1 maps each byte to one char and back, so this yields exactly the file's bytes
        // again.
        final String text = LetterPdfTest.pageText(pdf.getBytes(StandardCharsets.ISO_8859_1));
        assertTrue(text.contains("GREGORY HOUSE") && text.contains("123456789010"), text);
        assertTrue(text.contains("Janssens") && text.contains("Piet"), text);
        assertTrue(text.contains("Paracetamol 500 mg tabl. 30") && text.contains("3 x per dag 1 tablet"), text);
        // The action and expiration dates set by the helper must both appear in day/month/year
        // form.
        assertTrue(text.contains("02/03/2026") && text.contains("01/06/2026"), text);
    }

    @Test
    void aNarcoticsNumbersAreSpelledOutAndEachPrescriptionHasItsPage() throws Exception {
        // With a null format the page falls back to the prescription size. The first entry is a
        // narcotic, and the second has an empty posology.
        final String pdf = pdf(List.of(prescription("Morfine 10 mg", "2 x per dag", true), prescription("Paracetamol 1 g", "", false)), null);
        assertTrue(pdf.contains("/MediaBox [0 0 280"), "a DL page without a configured format");
        // Splitting counts page objects, and the word boundary keeps /Type /Pages (the page tree)
        // out of the count, so two prescriptions must give exactly two.
        assertEquals(2, pdf.split("/Type /Page\\b").length - 1, "two pages");
        final String text = LetterPdfTest.pageText(pdf.getBytes(StandardCharsets.ISO_8859_1));
        // For the narcotic, the digit in the posology is replaced by words, so the literal phrase
        // is gone while the text around the number stays.
        assertTrue(!text.contains("2 x per dag") && text.contains("per dag"), text);
    }

    @Test
    void aHashOrUnderscoreInTheMedicineIsPrintedOnItsLine() throws Exception {
        // The medicine name must reach the page character for character, hash and underscore
        // included.
        final String pdf = pdf(List.of(prescription("Paracetamol_Mylan 1 g #30", "1 tablet per dag", false)), PrinterFormat.A4);
        final String text = LetterPdfTest.pageText(pdf.getBytes(StandardCharsets.ISO_8859_1));
        assertTrue(text.contains("Paracetamol_Mylan 1 g #30"), text);
    }

    /** A narcotic's decimals are spelled out with the zeros that open their fraction. */
    @Test
    void aDecimalWhoseFractionOpensWithZeroKeepsItsZeros() {
        // The trailing zero of 1.050 is dropped while the leading zero of its fraction is spelled
        // out, and the text between the numbers is kept as it is.
        assertEquals("zero point zero five mg, one point zero five mg", new NumberTranslator().translateNumbers("0.05 mg, 1.050 mg", Language.EN));
    }

    @Test
    void aPrescriberWithoutNihiiCannotPrint() {
        final FXPrescription prescription = prescription("Paracetamol 1 g", "", false);
        // Clearing the prescriber's NIHII must make createPrescriptions throw instead of producing
        // a file.
        prescription.getAuthor().getPerson().setNihii("");
        assertThrows(IllegalStateException.class, () -> pdf(List.of(prescription), PrinterFormat.A4));
    }

    private static String pdf(final List<FXPrescription> prescriptions, final PrinterFormat format) throws Exception {
        final LocalContext context = new LocalContext(new Context(), new ContextScope());
        final FXClientConfigurationData configuration = new FXClientConfigurationData();
        // The format sits on the prescription printer configuration inside the client
        // configuration, which the service reads through the context.
        configuration.getPrescriptionPrinterConfig().setFormat(format);
        context.setClientConfigurationData(configuration);
        // The NumberTranslator is what spells out narcotic numbers; the other three constructor
        // arguments stay null.
        final PDFCreationServiceImpl pdfCreation = new PDFCreationServiceImpl(context, null, null, new NumberTranslator());
        return new String(Files.readAllBytes(pdfCreation.createPrescriptions(prescriptions).toPath()), StandardCharsets.ISO_8859_1);
    }

    private static FXPrescription prescription(final String medicine, final String posology, final boolean narcotic) {
        final FXPerson doctor = new FXPerson();
        doctor.setLastName("House");
        doctor.setFirstName("Gregory");
        doctor.setDisplayName("Gregory House");
        doctor.setNihii("12345678901");
        final FXAddress home = new FXAddress();
        home.setAddressType(AddressType.DOMICILE);
        // The prescriber gets one domicile address with no other fields set.
        doctor.setAddresses(Set.of(home));
        final FXUser user = new FXUser();
        user.setPerson(doctor);
        final FXPerson person = new FXPerson();
        person.setLastName("Janssens");
        person.setFirstName("Piet");
        final FXPatient patient = new FXPatient();
        patient.setPerson(person);
        final FXMedication medication = new FXMedication();
        medication.setName(medicine);
        medication.setNarcotic(narcotic);
        final FXPrescriptionEntry entry = new FXPrescriptionEntry();
        entry.setMedication(medication);
        entry.setNbrPackages(1);
        entry.setPosologyText(posology);
        final FXPrescription prescription = new FXPrescription();
        prescription.setPatient(patient);
        prescription.setAuthor(user);
        // Author and original author are the same user, so the printed prescriber is the same
        // whichever of the two the print reads.
        prescription.setOriginalAuthor(user);
        prescription.setLanguage(Language.NL);
        prescription.setActionDate(date(2026, 3, 2));
        prescription.setDeliveryDate(date(2026, 3, 2));
        prescription.setExpirationDate(date(2026, 6, 1));
        // The entry is added to the prescription's own list, so getPrescriptionEntries must hand
        // back a mutable collection.
        prescription.getPrescriptionEntries().add(entry);
        return prescription;
    }

    private static Date date(final int year, final int month, final int day) {
        // LocalDate counts months from 1, unlike GregorianCalendar, and the Date is midnight in
        // the JVM's default zone.
        return Date.from(LocalDate.of(year, month, day).atStartOfDay(ZoneId.systemDefault()).toInstant());
    }
}
