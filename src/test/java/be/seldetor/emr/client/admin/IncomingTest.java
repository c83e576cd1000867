/*
 * Runs client services in a session over a temporary directory and checks what comes in from
 * outside. The first test stores a patient, writes a plain-text letter and a KMEHR proposal file
 * into the session's data/incoming folder, then checks the unread count and the proposal overview
 * and details. It accepts one proposal, refuses the other, and checks that only the accepted
 * medication is active. The second test builds an InboxControllerImpl around a recording proxy
 * view and switches it on and off on the FX thread. It then polls with waitFor until receiver
 * filters have been fetched and handed to the view.
 */
package be.seldetor.emr.client.admin;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import be.seldetor.emr.client.EMRApp;
import be.seldetor.emr.client.controller.MessageDetailsPopupController;
import be.seldetor.emr.client.controller.MessageIntegrationController;
import be.seldetor.emr.client.controller.impl.InboxControllerImpl;
import be.seldetor.emr.client.controller.impl.InboxFilteredMessageLoader;
import be.seldetor.emr.client.di.LocalContext;
import be.seldetor.emr.client.messages.agent.HectorAgent;
import be.seldetor.emr.client.messages.agent.MediBridgeAgent;
import be.seldetor.emr.client.messages.agent.MexiMessageAgent;
import be.seldetor.emr.client.messages.agent.MexiMultimediaAgent;
import be.seldetor.emr.client.service.HostServicesDelegate;
import be.seldetor.emr.client.service.MedicationEntryService;
import be.seldetor.emr.client.service.MessageService;
import be.seldetor.emr.client.service.PatientService;
import be.seldetor.emr.client.service.message.AttachmentService;
import be.seldetor.emr.client.service.proposal.ProposalService;
import be.seldetor.emr.client.utils.FXPatientFactory;
import be.seldetor.emr.client.view.Dialogs;
import be.seldetor.emr.client.view.InboxView;
import be.seldetor.emr.client.view.javafx.proposal.FXProposalOverviewItem;
import be.seldetor.emr.common.dto.message.MessageReceiverFilter;
import be.seldetor.emr.common.dto.proposal.ProposalStatus;
import be.seldetor.emr.common.dto.request.PaginatedRequest;
import be.seldetor.emr.common.enums.communication.MessageDirectionType;
import be.seldetor.emr.common.enums.medical.MedicationStatusType;
import be.seldetor.emr.dto.javafx.FXPatient;
import be.seldetor.emr.dto.javafx.proposal.FXAcceptProposalRequest;
import be.seldetor.emr.dto.javafx.proposal.FXAcceptProposalsRequest;
import be.seldetor.emr.dto.javafx.proposal.FXProposalDetailEntry;
import be.seldetor.javafx.controls.FxTestSupport;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BooleanSupplier;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** Messages and proposals that come in from outside, dropped in the server stand-in's incoming folder. */
class IncomingTest {

    /** A dropped letter is an unread message; of two proposed medications for a stored patient one is accepted into its record, one refused. */
    @Test
    void droppedMessageAndProposalsComeIn(@TempDir final Path dir) throws Exception {
        // The try-with-resources closes the session when the test ends, including when an
        // assertion fails.
        try (StandInSession session = new StandInSession(dir, EMRApp::createGPOnlineOnlyInjector)) {
            final FXPatient patient = FXPatientFactory.createEmptyPatient();
            patient.getPerson().setLastName("Peeters");
            patient.getPerson().setFirstName("Jan");
            patient.getPerson().setInss("85073003328");
            // The patient is stored before any file is dropped, with the same INSS as the
            // ID-PATIENT value in proposal.xml, so the proposals concern a stored patient.
            final FXPatient stored = session.get(PatientService.class).create(patient);
            // createDirectories returns the path it made and does not fail if the folder already
            // exists.
            final Path incoming = Files.createDirectories(dir.resolve("data/incoming"));
            Files.writeString(incoming.resolve("letter.txt"), "From: Dr. Anna Janssens\nSubject: Discharge\n\nFollow up in two weeks.\n");
            // One transaction from one sender carries two medication items with KMEHR ids 1 and 2.
            Files.writeString(incoming.resolve("proposal.xml"), """
                    <kmehrmessage xmlns="http://www.ehealth.belrarex.be/standards/kmehr/schema/v1"><header>
                    <sender><hcparty><firstname>Anna</firstname><familyname>Janssens</familyname></hcparty></sender></header>
                    <folder><patient><id S="ID-PATIENT" SV="1.0">85073003328</id><firstname>Jan</firstname><familyname>Peeters</familyname></patient>
                    <transaction><cd S="CD-TRANSACTION" SV="1.10">pharmaceuticalprescription</cd>
                    <item><id S="ID-KMEHR" SV="1.0">1</id><cd S="CD-ITEM" SV="1.11">medication</cd><text L="en">Amoxicillin 500 mg</text></item>
                    <item><id S="ID-KMEHR" SV="1.0">2</id><cd S="CD-ITEM" SV="1.11">medication</cd><text L="en">Ibuprofen 400 mg</text></item>
                    </transaction></folder></kmehrmessage>""");
            // The letter is the one incoming unread message; it is counted right after the files
            // are written, with no polling.
            assertEquals(1L, session.get(MessageService.class).getUnreadCount(MessageDirectionType.IN));

            final ProposalService proposals = session.get(ProposalService.class);
            // Each medication item is its own external proposal, so the two items give a count of
            // 2.
            assertEquals(2, proposals.findProposalCount().getExternalCount());
            final List<FXProposalOverviewItem> overview = proposals.findOverview(false);
            // The greedy ".* " removes everything up to the last space, so a label such as "Anna
            // Janssens" becomes "Janssens"; one overview entry means both items are grouped under
            // their one sender.
            assertEquals(List.of("Janssens"), overview.stream().map(o -> o.getSenderLabel().replaceFirst(".* ", "")).toList());
            final List<FXProposalDetailEntry> details = proposals.findDetailsBy(overview.get(0));
            // The details keep the items' order in the file, so index 0 is the amoxicillin and
            // index 1 is the ibuprofen.
            assertEquals(List.of("Amoxicillin 500 mg", "Ibuprofen 400 mg"), details.stream().map(d -> d.getMedicationEntry().getMedication().getName()).toList());

            // An accept request pairs a proposal id with the medication entry to store; the outer
            // request takes a list, here of one.
            final FXAcceptProposalRequest accept = new FXAcceptProposalRequest();
            accept.setProposalId(details.get(0).getExternalProposalId());
            accept.setMedicationEntry(details.get(0).getMedicationEntry());
            final FXAcceptProposalsRequest request = new FXAcceptProposalsRequest();
            request.setProposals(List.of(accept));
            // acceptProposal returns one result per accepted proposal; the only one here must be
            // PROCESSED.
            assertEquals(ProposalStatus.PROCESSED, proposals.acceptProposal(request).get(0).getProposalStatus());
            // The reason for the refusal is set on the detail before it is passed to
            // rejectProposal.
            details.get(1).setMessageToSender("Allergic to NSAIDs");
            proposals.rejectProposal(details.get(1));
            // Once both proposals are handled, none stay pending.
            assertEquals(0, proposals.findProposalCount().getExternalCount());
            // Only the accepted medication is active in the stored patient's treatment; the
            // refused one must not appear.
            assertEquals(List.of("Amoxicillin 500 mg"), session.get(MedicationEntryService.class)
                    .findLatestInTreatmentGroupByStatus(stored, MedicationStatusType.ACTIVE, new PaginatedRequest()).stream()
                    .map(m -> m.getMedication().getName()).toList());
        }
    }

    /** Receiver filters that arrive after the inbox was left are offered once it is opened again. */
    @Test
    @SuppressWarnings("unchecked")
    void receiverFiltersFetchedWhileAwayAreOffered(@TempDir final Path dir) throws Exception {
        try (StandInSession session = new StandInSession(dir, EMRApp::createGPOnlineOnlyInjector)) {
            // The list is shared between the proxy's calls and the test thread that reads it at
            // the end, so it uses a thread-safe type.
            final List<List<MessageReceiverFilter>> offered = new CopyOnWriteArrayList<>();
            // The proxy records the list passed to each setReceiverFilters call and answers null
            // to every call.
            final InboxView view = PatientsAndAddressBookTest.proxy(InboxView.class, (method, args) -> {
                if ("setReceiverFilters".equals(method.getName())) {
                    offered.add((List<MessageReceiverFilter>) args[0]);
                }
                return null;
            });
            // The controller is built on the FX thread, with every collaborator taken from the
            // session's injector.
            final InboxControllerImpl inbox = FxTestSupport.onFx(() -> new InboxControllerImpl(session.injector, session.get(LocalContext.class),
                    session.get(Dialogs.class), view, session.get(MessageIntegrationController.class), session.get(MediBridgeAgent.class),
                    session.get(HectorAgent.class), session.get(MexiMessageAgent.class), session.get(MexiMultimediaAgent.class),
                    session.get(MessageDetailsPopupController.class), session.get(InboxFilteredMessageLoader.class),
                    session.get(HostServicesDelegate.class), session.get(AttachmentService.class)));
            // Fills the members that the constructor does not take.
            session.injector.injectMembers(inbox);
            // Activating and at once deactivating leaves the inbox closed while its receiver
            // filters are still being fetched.
            FxTestSupport.onFx(() -> {
                inbox.activate();
                inbox.deactivate();
                return null;
            });
            // Waits until the controller holds filters that arrived while it was inactive.
            waitFor(() -> !inbox.getReceiverFilters().isEmpty());
            FxTestSupport.onFx(() -> {
                inbox.activate();
                return null;
            });
            // Reopening the inbox must pass those filters to the view.
            waitFor(() -> !offered.isEmpty());
            // The first list the view received is the same list the controller holds.
            assertEquals(inbox.getReceiverFilters(), offered.get(0));
        }
    }

    /**
     * Checks the condition on the FX thread up to 100 times, sleeping 100 ms between tries, about
     * 10 seconds in all. The final assertion checks the condition once more, so a condition that
     * never comes true fails the test rather than passing without notice.
     */
    private static void waitFor(final BooleanSupplier condition) throws Exception {
        for (int tries = 0; tries < 100 && !FxTestSupport.onFx(condition::getAsBoolean); tries++) {
            Thread.sleep(100);
        }
        assertTrue(FxTestSupport.onFx(condition::getAsBoolean));
    }
}
