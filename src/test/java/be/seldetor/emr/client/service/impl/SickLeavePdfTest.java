/*
 * Prints one absence certificate through PDFCreationServiceImpl.createAbsenceCertificate. The raw
 * PDF is checked for its page size and the page text for its content. The pdf helper sets the
 * prescription printer format on the context's client configuration, fills a sick leave with a
 * fixed patient, reason, period and one inhibition, and returns the file as an ISO-8859-1 string.
 * That string turns back byte for byte into the file, which is what LetterPdfTest.pageText is
 * given.
 */
package be.seldetor.emr.client.service.impl;

import static org.junit.jupiter.api.Assertions.assertTrue;

import be.seldetor.emr.client.di.Context;
import be.seldetor.emr.client.di.ContextScope;
import be.seldetor.emr.client.di.LocalContext;
import be.seldetor.emr.common.enums.Gender;
import be.seldetor.emr.common.enums.Language;
import be.seldetor.emr.common.enums.management.PrinterFormat;
import be.seldetor.emr.common.enums.medical.SickLeaveInhibitionType;
import be.seldetor.emr.common.enums.medical.SickLeaveReasonType;
import be.seldetor.emr.dto.javafx.FXClientConfigurationData;
import be.seldetor.emr.dto.javafx.FXPatient;
import be.seldetor.emr.dto.javafx.FXPerson;
import be.seldetor.emr.dto.javafx.FXSickLeave;
import be.seldetor.emr.dto.javafx.FXSickLeaveInhibitionEntry;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.LocalDate;
import java.time.ZoneId;
import java.util.Date;

import org.junit.jupiter.api.Test;

/** An absence certificate printed as the document screen prints it, on the page of the configured prescription printer. */
class SickLeavePdfTest {

    @Test
    void certificateOnTheConfiguredPageNamesPatientReasonAndPeriod() throws Exception {
        final String a4 = pdf(PrinterFormat.A4);
        assertTrue(a4.contains("/MediaBox [0 0 595"), "an A4 page");
        final String text = LetterPdfTest.pageText(a4.getBytes(StandardCharsets.ISO_8859_1));
        // The title and the stay-at-home sentence below are checked in English, although the
        // leave's language is set to NL.
        assertTrue(text.contains("Absence certificate"), text);
        assertTrue(text.contains("Peeters") && text.contains("Anna") && text.contains("85041200491"), text);
        // Reason and inhibition are both OTHER, so their free-text values are what must appear on
        // the page.
        assertTrue(text.contains("Griep") && text.contains("Geen sport"), text);
        // The start and end of the period print as day/month/year.
        assertTrue(text.contains("01/03/2026") && text.contains("07/03/2026"), text);
        assertTrue(text.contains("may not leave home"), text);
    }

    @Test
    void withoutConfiguredFormatTheCertificateIsPrescriptionSize() throws Exception {
        // A null format must give a page whose MediaBox width differs from the A4 one above.
        assertTrue(pdf(null).contains("/MediaBox [0 0 297"), "a DL page");
    }

    private static String pdf(final PrinterFormat format) throws Exception {
        final LocalContext context = new LocalContext(new Context(), new ContextScope());
        final FXClientConfigurationData configuration = new FXClientConfigurationData();
        // The format goes on the prescription printer configuration, so the certificate follows
        // that printer's page.
        configuration.getPrescriptionPrinterConfig().setFormat(format);
        context.setClientConfigurationData(configuration);
        final FXPerson person = new FXPerson();
        person.setLastName("Peeters");
        person.setFirstName("Anna");
        person.setGender(Gender.FEMALE);
        person.setInss("85041200491");
        final FXPatient patient = new FXPatient();
        patient.setPerson(person);
        final FXSickLeave leave = new FXSickLeave();
        leave.setPatient(patient);
        leave.setLanguage(Language.NL);
        leave.setReason(SickLeaveReasonType.OTHER);
        leave.setReasonValue("Griep");
        leave.setInabilityPercentage(100);
        leave.setDateFrom(date(2026, 3, 1));
        leave.setDateTo(date(2026, 3, 7));
        leave.setActionDate(date(2026, 3, 1));
        final FXSickLeaveInhibitionEntry inhibition = new FXSickLeaveInhibitionEntry();
        inhibition.setInhibition(SickLeaveInhibitionType.OTHER);
        inhibition.setInhibitionValue("Geen sport");
        // The inhibition is added to the leave's own list, so getSickLeaveInhibitionEntries must
        // return a mutable collection.
        leave.getSickLeaveInhibitionEntries().add(inhibition);
        final byte[] pdf = Files.readAllBytes(new PDFCreationServiceImpl(context, null, null, null).createAbsenceCertificate(leave).toPath());
        return new String(pdf, StandardCharsets.ISO_8859_1);
    }

    private static Date date(final int year, final int month, final int day) {
        // LocalDate counts months from 1; the Date is midnight in the JVM's default zone.
        return Date.from(LocalDate.of(year, month, day).atStartOfDay(ZoneId.systemDefault()).toInstant());
    }
}
