/*
 * Tests the lab results path at several points. The first two tests run in a session: one reads a
 * MEDIDOC file through the Mexi agent into a stored patient's lab results, and one integrates a
 * message with two lab attachments and writes a conclusion to the second. The other four need no
 * session and test single pieces: spreadsheet rows for a custom code without an external code,
 * splitting a MEDIDOC file per result block, a six-digit birth date, and Escape in an editable
 * conclusion. Files under stubs/labresults are read relative to the working directory.
 */
package be.seldetor.emr.client.admin;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import be.seldetor.emr.client.EMRApp;
import be.seldetor.emr.client.controller.impl.MessageBoxLoader;
import be.seldetor.emr.client.di.Context;
import be.seldetor.emr.client.jxbrowser.pools.PreviewBrowserEngine;
import be.seldetor.emr.client.messages.agent.MexiMessageAgent;
import be.seldetor.emr.client.service.ClientConfigurationService;
import be.seldetor.emr.client.service.LabResultEntryService;
import be.seldetor.emr.client.service.LabResultService;
import be.seldetor.emr.client.service.MessageService;
import be.seldetor.emr.client.service.PatientService;
import be.seldetor.emr.client.utils.FXPatientFactory;
import be.seldetor.emr.client.utils.LabResultUtils;
import be.seldetor.emr.client.view.javafx.FXMessageDetailsPane;
import be.seldetor.emr.common.dto.request.PaginatedRequest;
import be.seldetor.emr.common.enums.DateMaskEnum;
import be.seldetor.emr.common.enums.Language;
import be.seldetor.emr.common.enums.ModuleDomainEnum;
import be.seldetor.emr.common.enums.communication.MessageDirectionType;
import be.seldetor.emr.common.enums.communication.MessageDocumentType;
import be.seldetor.emr.common.enums.communication.MessageType;
import be.seldetor.emr.common.utils.medidoc.MedidocFileParser;
import be.seldetor.emr.common.utils.medidoc.MedidocFormatSplitter;
import be.seldetor.emr.dto.javafx.FXAccessMatrixEntry;
import be.seldetor.emr.dto.javafx.FXClientConfigurationData;
import be.seldetor.emr.dto.javafx.FXCreateMessageResponse;
import be.seldetor.emr.dto.javafx.FXCustomResultCode;
import be.seldetor.emr.dto.javafx.FXLabResult;
import be.seldetor.emr.dto.javafx.FXLabResultEntry;
import be.seldetor.emr.dto.javafx.FXMessage;
import be.seldetor.emr.dto.javafx.FXMessageDetailsData;
import be.seldetor.emr.dto.javafx.FXMessageDocument;
import be.seldetor.emr.dto.javafx.FXPatient;
import be.seldetor.emr.dto.javafx.FXResultValue;
import be.seldetor.javafx.controls.EditableDynamicTextArea;
import be.seldetor.javafx.controls.FxTestSupport;

import java.nio.file.Files;
import java.nio.file.Path;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Objects;
import java.util.Set;

import javafx.scene.input.KeyCode;
import javafx.scene.input.KeyEvent;
import javafx.scene.input.MouseButton;
import javafx.scene.input.MouseEvent;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** Lab results: a MEDIDOC lab file put in the Mexi incoming folder reaches the lab results of the patient of its INSS. */
class LabResultsTest {

    /**
     * The patient is stored with the INSS that the lab file is matched on. The user gets read
     * rights on medical communication, and the Mexi interface is pointed at a fresh folder. Then
     * the stub file is copied in and read.
     */
    @Test
    void labFileReachesThePatientsLabResults(@TempDir final Path dir) throws Exception {
        try (StandInSession session = new StandInSession(dir, EMRApp::createGPOnlineOnlyInjector)) {
            final FXPatient patient = FXPatientFactory.createEmptyPatient();
            patient.getPerson().setLastName("Peeters");
            patient.getPerson().setInss("60031200147");
            final FXPatient stored = session.get(PatientService.class).create(patient);
            final FXAccessMatrixEntry right = new FXAccessMatrixEntry();
            right.setModuleDomainEnum(ModuleDomainEnum.MEDICAL_COMMUNICATION);
            right.setReadRight(true);
            // Replaces the user's access entries with a set of one, the read right on
            // MEDICAL_COMMUNICATION.
            session.get(Context.class).setUserAccessMatrixEntries(Set.of(right));
            final Path folder = Files.createDirectories(dir.resolve("mexi"));
            // The configuration is fetched, changed and written back with update, so the agent
            // sees Mexi switched on and the folder's path.
            final FXClientConfigurationData configuration = session.get(ClientConfigurationService.class).get();
            configuration.setMexiInterfaceEnabled(true);
            configuration.setMexiMessagesFolder(folder.toString());
            session.get(ClientConfigurationService.class).update(configuration);
            // Files.copy fails if the target already exists; the temporary folder is new, so it
            // cannot.
            Files.copy(Path.of("stubs/labresults/Peeters.LAB"), folder.resolve("Peeters.LAB"));

            // readMessages reads the folder at once and returns true here; the lookups below need
            // no waiting.
            assertTrue(session.get(MexiMessageAgent.class).readMessages());
            final List<FXLabResult> results = session.get(LabResultService.class).findByPatient(stored, new PaginatedRequest());
            assertEquals(List.of("R2026/0001"), results.stream().map(FXLabResult::getRequestNr).toList());
            // Each entry's result is cast to FXResultValue and rendered as "description value
            // aberrant", for example "CHOL 5.8 HIGH", in the order the service returns them.
            assertEquals(List.of("CHOL 5.8 HIGH", "GLUC 98 NORMAL", "HB 14.2 NORMAL"), session.get(LabResultEntryService.class)
                    .findByLabResult(results.get(0)).stream().map(e -> (FXResultValue) e.getResultEntry())
                    .map(v -> v.getCodeDescription() + " " + v.getValue() + " " + v.getAberrant()).toList());
        }
    }

    /** A conclusion written in the second lab result shown with a message goes to that result's document. */
    @Test
    void theSecondLabResultOfAMessageGetsItsConclusion(@TempDir final Path dir) throws Exception {
        try (StandInSession session = new StandInSession(dir, EMRApp::createGPOnlineOnlyInjector)) {
            // The incoming letter is built by hand, with insert and action dates set to now.
            final FXMessage message = new FXMessage();
            message.setDirection(MessageDirectionType.IN);
            message.setType(MessageType.NORMAL_LETTER);
            message.setSubject("Two lab results");
            message.setInsertDate(new Date());
            message.setActionDate(new Date());
            message.setActionDateMask(DateMaskEnum.DDMMYYYY);
            final List<FXMessageDocument> documents = new ArrayList<>();
            // Two attachments of functional type DMA-LAB hold the stub files' bytes in this order,
            // so index 1 below refers to the Janssens file.
            for (String name : List.of("Peeters.LAB", "Janssens.LAB")) {
                final FXMessageDocument document = new FXMessageDocument();
                document.setType(MessageDocumentType.ATTACHMENT);
                document.setTitle(name);
                document.setFunctionalType("DMA-LAB");
                document.setMediaType("text/plain");
                document.setBinaryContent(Files.readAllBytes(Path.of("stubs/labresults", name)));
                documents.add(document);
            }
            final FXCreateMessageResponse create = new FXCreateMessageResponse();
            create.setMessage(message);
            create.setMessageDocuments(documents);
            // createAndIntegrate stores the message and its documents, and the details are loaded
            // from the stored message it returns.
            final FXMessageDetailsData details = session.get(MessageBoxLoader.class)
                    .loadMessageDetailsData(session.get(MessageService.class).createAndIntegrate(create).getMessage());

            // The pane is built on the FX thread; one string is expected per document: empty for
            // the first, the conclusion for the second.
            assertEquals(List.of("", "Repeat in a month"), FxTestSupport.onFx(() -> {
                final FXMessageDetailsPane pane = new FXMessageDetailsPane(session.get(Context.class), session.get(PreviewBrowserEngine.class));
                pane.setModel(details);
                // The change is applied to the second lab result preview only, as if typed into
                // it.
                pane.onConclusionChanged(details.getLabResultPreviews().get(1).getLabResult(), "Repeat in a month");
                // Objects.toString turns a missing conclusion into "", so the untouched first
                // document compares as empty.
                return details.getMessage().getDocuments().stream().map(d -> Objects.toString(d.getMessageLabResult().getConclusion(), "")).toList();
            }));
        }
    }

    /** In the spreadsheet of a lab result set, a custom parameter without external code measured twice has one row. */
    @Test
    void aCustomParameterWithoutExternalCodeHasOneRow() {
        // A custom code with a Dutch description and no external code value.
        final FXCustomResultCode ferritin = new FXCustomResultCode();
        ferritin.setDescriptionNL("Ferritine");
        ferritin.setExternalCodeValue(null);
        // Days 1 and 2 give request dates 86,400,000 ms and 172,800,000 ms after the epoch: two
        // results of the same custom parameter.
        final List<FXLabResultEntry> entries = List.of(1L, 2L).stream().map(day -> {
            final FXLabResult result = new FXLabResult();
            result.setRequestDate(new Date(day * 86_400_000L));
            final FXResultValue value = new FXResultValue();
            value.setCustomCode(ferritin);
            final FXLabResultEntry entry = new FXLabResultEntry();
            entry.setLabResult(result);
            entry.setResultEntry(value);
            return entry;
        }).toList();
        // The sets are built for Dutch, the language whose description was set; each of the two
        // items returned must have three cells.
        assertEquals(List.of(3, 3), LabResultUtils.getLabResultSets(entries, Language.NL).stream().map(r -> r.getCells().size()).toList());
    }

    /** A MEDIDOC file of two result blocks, split into a file per block, keeps its request header's lines in place. */
    @Test
    void aSplitPerResultBlockKeepsTheRequestHeader() throws Exception {
        // Every "#Ra" in the stub is replaced with "#Rb", which gives the text the two result
        // blocks this test splits.
        final String twoBlocks = Files.readString(Path.of("stubs/labresults/Janssens.LAB")).replace("#Ra", "#Rb");
        // Each part is parsed with a new parser, and each must still carry the request header's
        // street line, padding included.
        assertEquals(List.of("Stationsstraat          12", "Stationsstraat          12"), MedidocFormatSplitter.splitByPatientAndResult(twoBlocks)
                .stream().map(part -> new MedidocFileParser().parse(part).getRequestHeader().getPatientStreet()).toList());
    }

    /** A lab file may give the patient's birth date in six digits: 600312 is the 12th of March 1960. */
    @Test
    void aSixDigitBirthDateLiesInThePast() {
        // The digits are read as year 60, month 03, day 12; the century is chosen so that the date
        // falls in 1960.
        assertEquals(LocalDate.of(1960, 3, 12), LabResultUtils.stringToLocalDate("600312"));
    }

    /** A conclusion typed on a lab result without one and cancelled with Escape leaves the conclusion empty. */
    @Test
    void anEscapedConclusionOnALabResultWithoutOneIsEmpty() throws Exception {
        assertEquals("", FxTestSupport.onFx(() -> {
            final FXLabResult result = new FXLabResult();
            // The conclusion starts as null, not "", which is the case this test covers.
            result.setConclusion(null);
            final EditableDynamicTextArea conclusion = new EditableDynamicTextArea();
            // The two-way binding writes every text change in the area through to the result's
            // conclusion.
            conclusion.textProperty().bindBidirectional(result.conclusionProperty());
            // resetDirty makes the current empty text the value that Escape returns to.
            conclusion.resetDirty();
            // A single primary-button click at (10, 10) with the primary button marked as down, as
            // a user's click before typing.
            conclusion.fireEvent(new MouseEvent(MouseEvent.MOUSE_CLICKED, 10, 10, 10, 10, MouseButton.PRIMARY, 1,
                    false, false, false, false, true, false, false, false, false, false, null));
            conclusion.appendText("ok");
            // Escape after typing "ok" must undo the edit, so the bound conclusion comes back as
            // "" rather than "ok".
            conclusion.fireEvent(new KeyEvent(KeyEvent.KEY_PRESSED, "", "", KeyCode.ESCAPE, false, false, false, false));
            return result.getConclusion();
        }));
    }
}
