package be.seldetor.emr.client.admin;

import static org.junit.jupiter.api.Assertions.assertEquals;

import be.seldetor.emr.client.EMRApp;
import be.seldetor.emr.client.service.CustomLibraryDocumentService;
import be.seldetor.emr.client.service.LetterService;
import be.seldetor.emr.client.service.LetterTemplateService;
import be.seldetor.emr.client.service.PatientService;
import be.seldetor.emr.client.utils.FXPatientFactory;
import be.seldetor.emr.common.dto.response.ResolveTemplateResponse;
import be.seldetor.emr.common.enums.Gender;
import be.seldetor.emr.common.enums.Language;
import be.seldetor.emr.common.enums.management.LetterTemplateChapterElementType;
import be.seldetor.emr.common.enums.management.LetterTemplateSize;
import be.seldetor.emr.common.enums.management.LetterTemplateType;
import be.seldetor.emr.dto.javafx.FXCustomLibraryDocument;
import be.seldetor.emr.dto.javafx.FXLetterTemplate;
import be.seldetor.emr.dto.javafx.FXPatient;

import java.nio.file.Path;
import java.time.LocalDate;
import java.util.List;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * A letter template written with placeholders, kept for its author and filled in for a patient, and a library document
 * listed under its author, as the GP product joins them on the server stand-in.
 */
class LetterTemplatesTest {

    @TempDir
    Path dir;

    /** The template's placeholders take the patient's stored values; one the patient has no value for is reported missing. */
    @Test
    void templateIsKeptAndFilledInForThePatient() throws Exception {
        try (StandInSession session = new StandInSession(dir, EMRApp::createGPOnlineOnlyInjector)) {
            final FXPatient patient = FXPatientFactory.createEmptyPatient();
            patient.getPerson().setLastName("Peeters");
            patient.getPerson().setFirstName("Anna");
            patient.getPerson().setGender(Gender.FEMALE);
            patient.getPerson().setBirthDate(LocalDate.of(1985, 4, 12));
            final FXPatient stored = session.get(PatientService.class).create(patient);

            final FXLetterTemplate template = new FXLetterTemplate();
            template.setTitle("Verwijsbrief");
            template.setLanguage(Language.NL);
            template.setType(LetterTemplateType.LETTER);
            template.setSize(LetterTemplateSize.A4);
            template.setForAllUsers(true);
            template.setContent("<p>Betreft @{FIRST_NAMES} @{NAME}, geboren @{BIRTH_DATE}, tel. @{PHONE}</p>");
            final LetterTemplateService templates = session.get(LetterTemplateService.class);
            templates.create(template);
            final FXLetterTemplate kept = templates.getLetterTemplates(LetterTemplateType.LETTER, Language.NL).get(0);
            assertEquals(session.token.getUser().getId(), kept.getAuthor().getId());

            final ResolveTemplateResponse letter = session.get(LetterService.class).getLetterContent(kept, stored, null, null);
            assertEquals("<p>Betreft Anna Peeters, geboren 12/04/1985, tel. </p>", letter.getTemplate());
            assertEquals(List.of(LetterTemplateChapterElementType.PHONE), letter.getMissingTags());
        }
    }

    /** A library document the user adds is listed in the library overview under its author (the overview names it by its author's id). */
    @Test
    void libraryDocumentIsListedUnderItsAuthor() throws Exception {
        try (StandInSession session = new StandInSession(dir, EMRApp::createGPOnlineOnlyInjector)) {
            final FXCustomLibraryDocument document = new FXCustomLibraryDocument();
            document.setTitle("Rugpijn oefeningen");
            document.setLanguage(Language.NL);
            document.setHyperlink("https://example.org/rugpijn");
            final CustomLibraryDocumentService library = session.get(CustomLibraryDocumentService.class);
            library.create(document);
            assertEquals(session.token.getUser().getId(), library.findAllOverviewDisplayData(Language.NL).get(0).getAuthor().getId());
        }
    }
}
