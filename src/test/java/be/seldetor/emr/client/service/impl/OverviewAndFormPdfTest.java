/*
 * Checks PDF output by loading each produced file with PDFBox and searching its extracted text.
 * Two tests print through PDFCreationServiceImpl: an address book overview and a pregnancy
 * follow-up. The other two fill forms with PDFFormFiller, using copies of test resources placed in
 * a temporary folder. The form helper must run before a fill, because the filler works on the
 * copied file. The text helper then reads whatever file a test ends with.
 */
package be.seldetor.emr.client.service.impl;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import be.seldetor.emr.client.di.Context;
import be.seldetor.emr.client.di.ContextScope;
import be.seldetor.emr.client.di.LocalContext;
import be.seldetor.emr.client.utils.FXPatientFactory;
import be.seldetor.emr.client.utils.PDFFormFiller;
import be.seldetor.emr.common.enums.Gender;
import be.seldetor.emr.common.enums.medical.ChildPositionType;
import be.seldetor.emr.common.enums.medical.HeartToneType;
import be.seldetor.emr.common.enums.medical.MovementType;
import be.seldetor.emr.common.enums.medical.PregnancyStatusType;
import be.seldetor.emr.common.utils.I18NUtility;
import be.seldetor.emr.dto.javafx.FXAddressBookEntry;
import be.seldetor.emr.dto.javafx.FXPregnancy;
import be.seldetor.emr.dto.javafx.FXPregnancyChildInfo;
import be.seldetor.emr.dto.javafx.FXPregnancyFollowUpEntry;

import java.io.File;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.GregorianCalendar;
import java.util.List;
import java.util.Map;

import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.text.PDFTextStripper;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** An overview printed through its print template, and a shipped PDF form filled as the program fills it. */
class OverviewAndFormPdfTest {

    /**
     * JUnit gives each test a fresh directory and deletes it afterwards, so copied forms and saved
     * results never carry over from one test to the next.
     */
    @TempDir
    File folder;

    @Test
    void addressBookOverviewShowsItsColumnsAndEntries() throws Exception {
        final FXAddressBookEntry entry = new FXAddressBookEntry();
        entry.setLastName("Wilson");
        entry.setFirstName("James");
        entry.setResolvedSpeciality("Oncologie");
        entry.setInstitutionName("Princeton-Plainsboro");
        // All four constructor arguments are null, and the overview still renders, so this path
        // needs none of them.
        final File pdf = new PDFCreationServiceImpl(null, null, null, null).createAddressBookOverview(List.of(entry));
        final String text = text(pdf);
        assertTrue(text.contains(I18NUtility.getMessage("addressbook.overview.column.lastname")), text);
        // The stripper joins one row's cells with single spaces, so this checks both the four
        // values and the order of their columns.
        assertTrue(text.contains("Wilson James Oncologie Princeton-Plainsboro"), text);
    }

    @Test
    void pregnancyFollowUpShowsItsDateAndAPositionWithoutRemarks() throws Exception {
        final FXPregnancy pregnancy = new FXPregnancy();
        pregnancy.setPatient(FXPatientFactory.createEmptyPatient());
        pregnancy.setState(PregnancyStatusType.ONGOING);
        // GregorianCalendar counts months from zero, so the 5 here is the sixth month.
        pregnancy.setLastMenstruationDate(new GregorianCalendar(2026, 5, 1).getTime());
        final FXPregnancyFollowUpEntry entry = new FXPregnancyFollowUpEntry();
        entry.setActionDate(new GregorianCalendar(2026, 10, 15).getTime());
        entry.setGender(Gender.FEMALE);
        entry.setMovements(MovementType.NO);
        entry.setHeartTones(HeartToneType.NO);
        entry.setPosition(ChildPositionType.BREECH);
        entry.setPositionRemarks(null);
        final FXPregnancyChildInfo child = new FXPregnancyChildInfo();
        child.setChildSequenceNumber(1);
        child.setFollowUpEntries(List.of(entry));
        // A bare context built from a new Context and ContextScope is enough for the pregnancy
        // print, which, unlike the overview, is given a non-null context.
        final LocalContext context = new LocalContext(new Context(), new ContextScope());
        final String text = text(new PDFCreationServiceImpl(context, null, null, null).createPregnancy(pregnancy, List.of(child)));
        // The month index 10 is the eleventh month, so the follow-up date must print as
        // day/month/year with 11 in the middle.
        assertTrue(text.contains("15/11/2026"), text);
        // The null position remarks must not surface as the word null, and the date must not
        // appear in ISO year-month-day form.
        assertFalse(text.contains("null") || text.contains("2026-11-15"), text);
    }

    @Test
    void tinettiFormShowsTheFilledValues() throws Exception {
        final File form = form("/pdfs/Tinetti_NL.pdf");
        // The document the filler returns is saved over the copied file and then closed by the try
        // block, so text reads the filled version back from disk.
        try (PDDocument filled = new PDFFormFiller().fillForm(form, Map.of("PatientName", "Piet Janssens", "9822", "24"))) {
            filled.save(form);
        }
        final String text = text(form);
        assertTrue(text.contains("Piet Janssens") && text.contains("24"), text);
    }

    @Test
    void aFieldOfTheWrongKindOrNoneStopsTheFill() throws Exception {
        final File graph = form("/pdfs/graph.pdf");
        final File image = new File(folder, "chart.png");
        // Each of the three calls pairs a field name with a value of a kind the form cannot take
        // there, and each must end in IllegalArgumentException; chart.png is never written to the
        // folder.
        assertThrows(IllegalArgumentException.class, () -> new PDFFormFiller().fillForm(graph, Map.of("image", "text")));
        assertThrows(IllegalArgumentException.class, () -> new PDFFormFiller().fillForm(graph, Map.of(), Map.of("title", image)));
        assertThrows(IllegalArgumentException.class, () -> new PDFFormFiller().fillForm(graph, Map.of(), Map.of("chart", image)));
    }

    private File form(final String resource) throws Exception {
        // The copy keeps the resource's file name and leaves the classpath original untouched;
        // REPLACE_EXISTING lets the same resource be copied twice in one test.
        final File file = new File(folder, new File(resource).getName());
        try (InputStream in = getClass().getResourceAsStream(resource)) {
            Files.copy(in, file.toPath(), StandardCopyOption.REPLACE_EXISTING);
        }
        return file;
    }

    private static String text(final File pdf) throws Exception {
        // Loading and stripping happen inside try-with-resources, so the document is closed even
        // when extraction throws.
        try (PDDocument document = PDDocument.load(pdf)) {
            return new PDFTextStripper().getText(document);
        }
    }
}
