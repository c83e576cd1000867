package be.seldetor.emr.client.admin;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import be.seldetor.emr.client.EMRApp;
import be.seldetor.emr.client.controller.CreateLetterController;
import be.seldetor.emr.client.controller.CreateLetterControllerListener;
import be.seldetor.emr.client.controller.impl.CreateLetterControllerImpl;
import be.seldetor.emr.client.service.CustomLibraryDocumentService;
import be.seldetor.emr.client.service.LetterService;
import be.seldetor.emr.client.service.LetterTemplateService;
import be.seldetor.emr.client.service.PatientService;
import be.seldetor.emr.client.service.offline.LetterTemplateDataProviderOffline;
import be.seldetor.emr.client.utils.FXPatientFactory;
import be.seldetor.emr.client.view.javafx.FXRichTextEditorInputSanitizer;
import be.seldetor.emr.common.dto.response.ResolveTemplateResponse;
import be.seldetor.emr.common.enums.DateMaskEnum;
import be.seldetor.emr.common.enums.Gender;
import be.seldetor.emr.common.enums.Language;
import be.seldetor.emr.common.enums.management.LetterTemplateChapterElementType;
import be.seldetor.emr.common.enums.management.LetterTemplateSize;
import be.seldetor.emr.common.enums.management.LetterTemplateType;
import be.seldetor.emr.common.enums.medical.HeartToneType;
import be.seldetor.emr.common.enums.medical.MovementType;
import be.seldetor.emr.common.templates.TemplateResolutionDataProvider;
import be.seldetor.emr.common.templates.TemplateResolver;
import be.seldetor.emr.common.templates.data.EpisodeData;
import be.seldetor.emr.common.templates.data.MedicationData;
import be.seldetor.emr.common.templates.data.ParameterData;
import be.seldetor.emr.common.templates.data.RiskData;
import be.seldetor.emr.dto.javafx.FXCustomLibraryDocument;
import be.seldetor.emr.dto.javafx.FXLetterTemplate;
import be.seldetor.emr.dto.javafx.FXPatient;
import be.seldetor.emr.dto.javafx.FXPregnancy;
import be.seldetor.emr.dto.javafx.FXPregnancyChildInfo;
import be.seldetor.emr.dto.javafx.FXPregnancyFollowUpEntry;
import be.seldetor.javafx.controls.FxTestSupport;

import com.google.inject.Injector;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Proxy;
import java.nio.file.Path;
import java.time.LocalDate;
import java.time.ZoneId;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.TimeUnit;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * A letter template written with placeholders, kept for its author and filled in for a patient, and a library document
 * listed under its author, as the GP product joins them on the server stand-in; offline, the pregnancy placeholder's follow-ups
 * and a letter's record placeholders resolved in the client.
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
            patient.getPerson().setBirthDateMask(DateMaskEnum.DDMMYYYY);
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

    /** A pregnancy follow-up of the last weeks whose child has no position yet prints no position in the letter (not the text null). */
    @Test
    void followUpWithoutPositionPrintsNoPosition() {
        final FXPregnancy pregnancy = new FXPregnancy();
        pregnancy.setLastMenstruationDate(Date.from(LocalDate.now().minusWeeks(20).atStartOfDay(ZoneId.systemDefault()).toInstant()));
        final FXPregnancyChildInfo child = new FXPregnancyChildInfo();
        child.setChildSequenceNumber(1);
        final FXPregnancyFollowUpEntry followUp = new FXPregnancyFollowUpEntry();
        followUp.setActionDate(new Date());
        followUp.setMovements(MovementType.NO);
        followUp.setHeartTones(HeartToneType.NO);
        // the pregnancy services answer the current pregnancy, its child and the child's follow-up
        final Map<String, Object> stored = Map.of("findCurrentByPatient", pregnancy, "findByPregnancy", List.of(child), "findByPregnancyChildInfo", List.of(followUp));
        final InvocationHandler services = (service, method, args) -> stored.get(method.getName());
        final Injector injector = (Injector) Proxy.newProxyInstance(getClass().getClassLoader(), new Class<?>[] {Injector.class},
                (proxy, method, args) -> Proxy.newProxyInstance(getClass().getClassLoader(), new Class<?>[] {(Class<?>) args[0]}, services));

        final LetterTemplateDataProviderOffline letter = new LetterTemplateDataProviderOffline(FXPatientFactory.createEmptyPatient(), null, null, Language.NL, injector);
        assertEquals("", letter.getPregnancyChildInfoEntriesLast5Weeks().get(0).getFollowUpEntries().get(0).getPosition());
    }

    /** Offline, the client resolves a letter template's medication, care element and risk placeholders from the patient's record. */
    @Test
    void offlineLetterResolvesItsRecordPlaceholders() throws Exception {
        final MedicationData medication = new MedicationData();
        medication.setName("Paracetamol 500 mg");
        medication.setActivePosology("1 tablet 3 times a day");
        final EpisodeData episode = new EpisodeData();
        episode.setTitle("Hypertension");
        episode.setCode("K86");
        episode.setActionDate("03/2020");
        episode.setDescription("well controlled");
        final RiskData allergy = new RiskData();
        allergy.setTitle("Penicillin");
        // the record as the offline data provider reads it: one chronic medication, one active episode, one allergy
        final Map<String, Object> record = Map.of("getLanguage", Language.NL, "getActiveChronicMedications", List.of(medication),
                "getEpisodesByStatus", List.of(episode), "getAllergyRisks", List.of(allergy));
        final TemplateResolutionDataProvider provider = (TemplateResolutionDataProvider) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class<?>[] {TemplateResolutionDataProvider.class}, (proxy, method, args) -> record.getOrDefault(method.getName(), List.of()));

        final ResolveTemplateResponse letter = new TemplateResolver(provider).resolve(
                "<p>@{MEDICATION_ACTIVE_POSOLOGY}</p><p>@{CARE_ELEMENTS_ACTIVE_EXTRA}</p><p>@{ALL}</p>");
        assertEquals("<p>Paracetamol 500 mg: 1 tablet 3 times a day<br></p><p>Hypertension (K86) - 03/2020: well controlled</p>"
                + "<p><strong>Allergy</strong><br>Penicillin<br></p>", letter.getTemplate());
        assertEquals(List.of(), letter.getMissingTags());
    }

    /** Offline, a placeholder the program does not know stays in the letter as written, as the server keeps it. */
    @Test
    void offlineLetterKeepsAnUnknownPlaceholder() throws Exception {
        final TemplateResolutionDataProvider provider = (TemplateResolutionDataProvider) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class<?>[] {TemplateResolutionDataProvider.class}, (proxy, method, args) -> "getLanguage".equals(method.getName()) ? Language.NL : List.of());
        assertEquals("<p>Zie @{BIJLAGE}</p>", new TemplateResolver(provider).resolve("<p>Zie @{BIJLAGE}</p>").getTemplate());
    }

    /** The letter resolver fills in a parameter placeholder written in lower case with the patient's last value, as it does one in capitals. */
    @Test
    void offlineLetterResolvesALowerCaseParameterPlaceholder() throws Exception {
        final ParameterData weight = new ParameterData();
        weight.setResultCode("Gewicht");
        weight.setResultValue("72");
        weight.setResultUnit("kg");
        weight.setDate("03/05/2024");
        final TemplateResolutionDataProvider provider = (TemplateResolutionDataProvider) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class<?>[] {TemplateResolutionDataProvider.class}, (proxy, method, args) -> "getLanguage".equals(method.getName()) ? Language.NL
                        : "getParameterResultsByResultCodeId".equals(method.getName()) && (Long) args[0] == 12 ? List.of(weight) : List.of());
        assertEquals("<p>Gewicht: 72 kg (03/05/2024)</p>", new TemplateResolver(provider).resolve("<p>@{parameter_ind_last__12}</p>").getTemplate());
    }

    /** A letter sent through the mailroom that comes back with refused consents has left the letter screen; continuing in the refusal popup reports the consents deleted. */
    @Test
    void continueInRefusalPopupAfterMailroomSendReportsConsentsDeleted() throws Exception {
        try (StandInSession session = new StandInSession(dir, EMRApp::createGPOnlineOnlyInjector)) {
            final CompletableFuture<Void> deleted = new CompletableFuture<>();
            FxTestSupport.onFx(() -> {
                final CreateLetterControllerImpl letter = (CreateLetterControllerImpl) session.get(CreateLetterController.class);
                letter.addListener(PatientsAndAddressBookTest.proxy(CreateLetterControllerListener.class,
                        (method, args) -> "onConsentsDeleted".equals(method.getName()) && deleted.complete(null)));
                // the send has cleared the letter screen (no model) when the popup continues
                letter.onContinue(List.of());
                return null;
            });
            deleted.get(30, TimeUnit.SECONDS);
        }
    }

    /** A plain-text template written with Windows line ends opens in the editor with its blank line as one empty paragraph. */
    @Test
    void plainTextTemplateKeepsItsBlankLineAsAParagraph() {
        final String content = new FXRichTextEditorInputSanitizer().sanitizeFullContent("Beste collega,\r\n\r\nMet vriendelijke groeten");
        assertTrue(content.contains("<p><br></p>Met vriendelijke groeten"), content);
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
