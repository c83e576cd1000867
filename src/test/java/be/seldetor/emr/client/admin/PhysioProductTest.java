/*
 * Tests the physiotherapy client against a local server session opened through the physio
 * injector. Each session test creates a patient, builds an episode and approach with the approach
 * helper, and saves an OKIDO treatment note through the sub-contact visitor, which writes the
 * note's new contact and sub-contact. The tests then read back through the services:
 * prescriptions, approach summaries, the journal and reopened contacts. Other tests drive single
 * controllers or views on the JavaFX thread, with proxies for their collaborators, to check
 * loading order, stale results and visible controls. One test calls the care-plan location utility
 * directly.
 */
package be.seldetor.emr.client.admin;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import be.seldetor.emr.client.EMRApp;
import be.seldetor.emr.client.controller.DeleteVaccinationPopupController;
import be.seldetor.emr.client.controller.HelenaConclusionPopupController;
import be.seldetor.emr.client.controller.LabResultDetailsPopupController;
import be.seldetor.emr.client.controller.MultEMediattRetractionController;
import be.seldetor.emr.client.controller.OKIDORuleEditPopupController;
import be.seldetor.emr.client.controller.SOEPRuleEditPopupController;
import be.seldetor.emr.client.controller.TreatmentEditPopupController;
import be.seldetor.emr.client.controller.impl.ContactOverviewControllerImpl;
import be.seldetor.emr.client.controller.impl.ContactOverviewDataVisitor;
import be.seldetor.emr.client.controller.impl.HealthPagesIntegrationHelper;
import be.seldetor.emr.client.controller.impl.PhysioActivePatientsControllerImpl;
import be.seldetor.emr.client.controller.impl.PhysioEpisodesOverviewControllerImpl;
import be.seldetor.emr.client.controller.impl.UpdatePhysioSubContactItemVisitor;
import be.seldetor.emr.client.di.Context;
import be.seldetor.emr.client.di.ContextScope;
import be.seldetor.emr.client.di.LocalContext;
import be.seldetor.emr.client.messages.agent.ClientPerformanceLoggingAgent;
import be.seldetor.emr.client.security.AccessManager;
import be.seldetor.emr.client.service.ContactService;
import be.seldetor.emr.client.service.EpisodeService;
import be.seldetor.emr.client.service.HealthApproachService;
import be.seldetor.emr.client.service.HostServicesDelegate;
import be.seldetor.emr.client.service.JournalService;
import be.seldetor.emr.client.service.LookupService;
import be.seldetor.emr.client.service.MedicationEntryService;
import be.seldetor.emr.client.service.PDFCreationService;
import be.seldetor.emr.client.service.PatientService;
import be.seldetor.emr.client.service.PhysioApproachService;
import be.seldetor.emr.client.service.PhysioPrescriptionService;
import be.seldetor.emr.client.service.PrinterService;
import be.seldetor.emr.client.service.RecordItemServiceVisitor;
import be.seldetor.emr.client.service.SubContactService;
import be.seldetor.emr.client.utils.FXPatientFactory;
import be.seldetor.emr.client.utils.SubContactBehaviourHelper;
import be.seldetor.emr.client.view.ActivePatientsView;
import be.seldetor.emr.client.view.ContactOverview;
import be.seldetor.emr.client.view.Dialogs;
import be.seldetor.emr.client.view.ViewManager;
import be.seldetor.emr.client.view.javafx.userconfiguration.FXPhysioUserConfigurationView;
import be.seldetor.emr.common.dto.request.PaginatedSearchJournalRequest;
import be.seldetor.emr.common.enums.DateMaskEnum;
import be.seldetor.emr.common.enums.Gender;
import be.seldetor.emr.common.enums.Language;
import be.seldetor.emr.common.enums.MetaHubEnum;
import be.seldetor.emr.common.enums.medical.ConfidentialityType;
import be.seldetor.emr.common.enums.medical.ContactLocationType;
import be.seldetor.emr.common.enums.medical.ContactType;
import be.seldetor.emr.common.enums.medical.HealthApproachType;
import be.seldetor.emr.common.enums.medical.OKIDOSubType;
import be.seldetor.emr.common.enums.medical.OKIDOType;
import be.seldetor.emr.common.enums.medical.StatusType;
import be.seldetor.emr.common.enums.medical.SubContactType;
import be.seldetor.emr.common.lookup.CarePlanActivity;
import be.seldetor.emr.common.lookup.LookupHub;
import be.seldetor.emr.common.lookup.PhysioPathology;
import be.seldetor.emr.common.lookup.util.CarePlanActivityContactLocationUtil;
import be.seldetor.emr.common.utils.I18NUtility;
import be.seldetor.emr.dto.javafx.FXContact;
import be.seldetor.emr.dto.javafx.FXContactOverviewData;
import be.seldetor.emr.dto.javafx.FXContactWithItems;
import be.seldetor.emr.dto.javafx.FXEpisode;
import be.seldetor.emr.dto.javafx.FXFreeTextPosology;
import be.seldetor.emr.dto.javafx.FXJournalEntriesContainer;
import be.seldetor.emr.dto.javafx.FXMedication;
import be.seldetor.emr.dto.javafx.FXMedicationEntry;
import be.seldetor.emr.dto.javafx.FXOKIDORule;
import be.seldetor.emr.dto.javafx.FXPatient;
import be.seldetor.emr.dto.javafx.FXPhysioApproach;
import be.seldetor.emr.dto.javafx.FXPhysioApproachSummary;
import be.seldetor.emr.dto.javafx.FXPhysioPrescription;
import be.seldetor.emr.dto.javafx.FXSubContact;
import be.seldetor.emr.dto.javafx.FXUser;
import be.seldetor.emr.dto.javafx.FXUserConfiguration;
import be.seldetor.emr.dto.javafx.FXVaultUserConfiguration;
import be.seldetor.javafx.controls.FxTestSupport;

import com.google.inject.Guice;
import com.google.inject.Injector;

import java.nio.file.Path;
import java.time.LocalDate;
import java.util.Date;
import java.util.List;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import javafx.beans.property.SimpleObjectProperty;
import javafx.scene.text.Text;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** The physio product on the server stand-in, signed in by a physiotherapist: a care approach with its prescription and sessions, their journal and dashboard summary. */
class PhysioProductTest {

    /**
     * JUnit injects a fresh temporary directory for each test, and each session in this class is
     * built on it, so no test sees another's stored data.
     */
    @TempDir
    Path dir;

    /**
     * An approach is created with its care element and prescription; a session's OKIDO treatment note is saved as the
     * contact view saves it, which writes its contact and sub-contact; the approach then holds one of nine sessions.
     */
    @Test
    void approachHoldsItsPrescriptionAndSessions() throws Exception {
        // Try-with-resources closes the session when the test ends, whether its assertions pass or
        // throw.
        try (StandInSession session = new StandInSession(dir, EMRApp::createPhysioInjector, "gp secret practice1 PHYSIO")) {
            final FXPatient patient = session.get(PatientService.class).create(patient());
            final FXPhysioApproach approach = approach(session, patient);
            final FXPhysioPrescription prescription = new FXPhysioPrescription();
            prescription.setPatient(patient);
            prescription.setPhysioApproach(approach);
            // Nine is the prescribed number of sessions, which the summary later reports as the
            // approach's maximum treatment count.
            prescription.setSessions(9);
            prescription.setPrescriptionDate(new Date());
            prescription.setStatus(StatusType.ACTIVE);
            final PhysioPrescriptionService prescriptions = session.get(PhysioPrescriptionService.class);
            // The created copy carries the id the service assigned, which is kept to compare with
            // the prescriptions found for the approach.
            final Long prescriptionId = prescriptions.create(prescription).getId();

            final FXOKIDORule note = treatmentNote(session, patient, approach, "Oefeningen knie");
            // A note that has not been written yet has no id; the saved copy the visitor returns
            // is the one that gets it.
            assertNull(note.getId());
            // The visitor's result is cast because accept is typed more generally than the note.
            final FXOKIDORule saved = (FXOKIDORule) note.accept(session.get(UpdatePhysioSubContactItemVisitor.class));

            // Exactly one prescription belongs to this approach, and it is the one just created.
            assertEquals(List.of(prescriptionId), prescriptions.findByPhysioApproach(patient, approach).stream().map(FXPhysioPrescription::getId).toList());
            // a sub-contact's approach is read as a health approach, and is the physio approach
            assertInstanceOf(FXPhysioApproach.class, session.get(HealthApproachService.class).findById(patient, approach.getId()));
            // Only one approach is passed, so the first summary is the only one.
            final FXPhysioApproachSummary summary = session.get(PhysioApproachService.class).findPhysioApproachSummaries(patient, List.of(approach)).get(0);
            // One saved session out of the nine prescribed: the note's sub-contact is counted as a
            // treatment of this approach.
            assertEquals(1, summary.getPhysioApproachDetails().getCurrentTreatments());
            assertEquals(9, summary.getPhysioApproachDetails().getMaxTreatments());
            // The single contact written for the note is the approach's only contact.
            assertEquals(1, summary.getContactInfo().getContactCount());

            // the journal lists the session's contact with the note in its sub-contact
            final List<FXJournalEntriesContainer> journal = session.get(JournalService.class)
                    .find(patient, new PaginatedSearchJournalRequest()).getJournalEntriesContainers();
            // One container, because the patient has only the one contact.
            assertEquals(1, journal.size());
            // Record items of every journal entry are flattened; only the saved note must be
            // there, matched by the id the save gave it.
            assertEquals(List.of(saved.getId()), journal.get(0).getJournalEntries().stream()
                    .flatMap(e -> e.getPatientRecordItems().stream()).map(i -> i.getId()).toList());
        }
    }

    /**
     * A saved session is reopened as "Edit contact" reopens it (its contact with its current items), its note is edited and
     * its sub-contact and note saved again: reopened once more, the contact still holds its sub-contact and the newer text.
     */
    @Test
    void savedSessionReopensWithItsEditedNote() throws Exception {
        try (StandInSession session = new StandInSession(dir, EMRApp::createPhysioInjector, "gp secret practice1 PHYSIO")) {
            final FXPatient patient = session.get(PatientService.class).create(patient());
            final FXOKIDORule saved = (FXOKIDORule) treatmentNote(session, patient, approach(session, patient), "Oefeningen knie")
                    .accept(session.get(UpdatePhysioSubContactItemVisitor.class));
            // The contact is reached through the saved note's first sub-contact, which is how the
            // test gets the contact the visitor wrote.
            final FXContact contact = saved.getSubContacts().iterator().next().getContact();

            final FXContactWithItems reopened = session.get(ContactService.class).findCurrentWithItems(contact);
            // The note is the contact's only item, so it sits at index 0.
            final FXOKIDORule note = (FXOKIDORule) reopened.getItems().get(0);
            assertEquals("Oefeningen knie", note.getFreeTextContent());
            note.setFreeTextContent("Oefeningen knie en heup");
            final FXSubContact subContact = reopened.getSubContacts().get(0);
            // The sub-contact is pointed at the reopened contact object before it is updated and
            // the note is saved through the visitor again.
            subContact.setContact(reopened.getContact());
            session.get(SubContactService.class).update(subContact);
            note.accept(session.get(UpdatePhysioSubContactItemVisitor.class));

            final FXContactWithItems again = session.get(ContactService.class).findCurrentWithItems(contact);
            // Compared by original id, the contact holds exactly the one sub-contact that was
            // updated, not a second one next to it.
            assertEquals(List.of(subContact.getOrigId()), again.getContact().getSubContacts().stream().map(FXSubContact::getOrigId).toList());
            // The single item left carries the edited text, so the earlier text is no longer
            // current.
            assertEquals(List.of("Oefeningen knie en heup"), again.getItems().stream().map(i -> ((FXOKIDORule) i).getFreeTextContent()).toList());
        }
    }

    /** The contact overview rows of one patient, still loading when another patient is chosen, are not kept as the other's overview. */
    @Test
    void contactOverviewOfAnEarlierPatientIsNotKept() throws Exception {
        try (StandInSession session = new StandInSession(dir, EMRApp::createPhysioInjector, "gp secret practice1 PHYSIO")) {
            final FXPatient asked = session.get(PatientService.class).create(patient());
            // The first patient gets a saved session so that loading its overview has rows to
            // return.
            treatmentNote(session, asked, approach(session, asked), "Oefeningen knie").accept(session.get(UpdatePhysioSubContactItemVisitor.class));
            // The second patient has no contacts at all.
            final FXPatient other = session.get(PatientService.class).create(patient());
            // Completed when the controller enables its view again, which marks the end of the
            // reload started below.
            final CompletableFuture<Void> loaded = new CompletableFuture<>();
            // A thread-safe list, since models are stored on the JavaFX thread and read on the
            // test thread.
            final List<List<FXContactOverviewData>> stored = new CopyOnWriteArrayList<>();
            FxTestSupport.onFx(() -> {
                // The controller is subclassed to watch its loading; its view is a proxy that
                // answers null to every call.
                final var overview = new ContactOverviewControllerImpl(session.injector, session.get(LocalContext.class), session.get(Dialogs.class),
                        PatientsAndAddressBookTest.proxy(ContactOverview.class, (method, args) -> null), session.get(RecordItemServiceVisitor.class),
                        session.get(PDFCreationService.class), session.get(PrinterService.class), session.get(HostServicesDelegate.class),
                        session.get(ContactOverviewDataVisitor.class), session.get(SOEPRuleEditPopupController.class), session.get(OKIDORuleEditPopupController.class),
                        session.get(LabResultDetailsPopupController.class), session.get(SubContactBehaviourHelper.class), session.get(LookupService.class),
                        session.get(AccessManager.class), session.get(HealthPagesIntegrationHelper.class), session.get(HostServicesDelegate.class),
                        session.get(HelenaConclusionPopupController.class), session.get(TreatmentEditPopupController.class),
                        session.get(MultEMediattRetractionController.class), session.get(DeleteVaccinationPopupController.class)) {
                    // Only the enabling call completes the future; the disabling call at the start
                    // of a load leaves it pending.
                    @Override
                    public void setViewDisable(final boolean viewDisable) {
                        super.setViewDisable(viewDisable);
                        if (!viewDisable) {
                            loaded.complete(null);
                        }
                    }

                    // Every model the controller stores is recorded, so an empty list afterwards
                    // means no rows were kept.
                    @Override
                    protected void setModel(final List<FXContactOverviewData> model) {
                        super.setModel(model);
                        stored.add(model);
                    }

                    // Gives the block a way to make the controller active.
                    void show() {
                        setActive(true);
                    }
                };
                // Fills the members the injector supplies besides the constructor arguments.
                session.injector.injectMembers(overview);
                // The order matters: patient, empty episodes and approaches, activation, then the
                // episode change that starts loading the first patient's rows.
                overview.setPatient(asked);
                overview.setEpisodes(List.of());
                overview.setHealthApproaches(List.of());
                overview.show();
                overview.onEpisodeChanged(null);
                // The patient is switched in the same JavaFX task, so the load for the first
                // patient is still running when the controller already holds the second.
                overview.setPatient(other);
                return null;
            });
            // Waits at most ten seconds for the reload to finish; a timeout fails the test.
            loaded.get(10, TimeUnit.SECONDS);
            // the reload's callback stores its rows right after it enables the view
            FxTestSupport.onFx(() -> null);
            // Nothing was stored, so the first patient's rows never became the second patient's
            // overview.
            assertEquals(List.of(), stored);
        }
    }

    /** A session's journal also lists the patient's medication written in that contact, with its free-text posology. */
    @Test
    void journalListsAMedicationWithItsPosology() throws Exception {
        try (StandInSession session = new StandInSession(dir, EMRApp::createPhysioInjector, "gp secret practice1 PHYSIO")) {
            final FXPatient patient = session.get(PatientService.class).create(patient());
            final FXOKIDORule note = (FXOKIDORule) treatmentNote(session, patient, approach(session, patient), "Oefeningen knie")
                    .accept(session.get(UpdatePhysioSubContactItemVisitor.class));
            final FXMedication medication = new FXMedication();
            medication.setName("Paracetamol 500 mg");
            final FXFreeTextPosology posology = new FXFreeTextPosology();
            posology.setContent("3 x per dag 1 tablet");
            final FXMedicationEntry entry = new FXMedicationEntry();
            entry.setPatient(patient);
            entry.setMedication(medication);
            entry.setPosology(posology);
            entry.setStatus(StatusType.ACTIVE);
            entry.setActionDate(new Date());
            // The medication is linked to the note's sub-contact, which places it in the same
            // contact as the session.
            entry.getSubContacts().add(note.getSubContacts().iterator().next());
            session.get(MedicationEntryService.class).create(patient, List.of(entry));

            final List<FXJournalEntriesContainer> journal = session.get(JournalService.class)
                    .find(patient, new PaginatedSearchJournalRequest()).getJournalEntriesContainers();
            // Only medication entries are kept from the flattened items, and their posology is
            // read as free text.
            assertEquals(List.of("3 x per dag 1 tablet"), journal.get(0).getJournalEntries().stream()
                    .flatMap(e -> e.getPatientRecordItems().stream()).filter(FXMedicationEntry.class::isInstance)
                    .map(i -> ((FXFreeTextPosology) ((FXMedicationEntry) i).getPosology()).getContent()).toList());
        }
    }

    /** An empty OKIDO note is not written: the visitor hands it back as it is. */
    @Test
    void emptyOkidoNoteIsNotSaved() throws Exception {
        try (StandInSession session = new StandInSession(dir, EMRApp::createPhysioInjector, "gp secret practice1 PHYSIO")) {
            final FXPatient patient = session.get(PatientService.class).create(patient());
            // A text of one space counts as empty, so the visitor does not write the note.
            final FXOKIDORule note = treatmentNote(session, patient, approach(session, patient), " ");
            // The very same object comes back, still without an id, so nothing was stored.
            assertEquals(note, note.accept(session.get(UpdatePhysioSubContactItemVisitor.class)));
            assertNull(note.getId());
        }
    }

    /** The treatment of an approach decides where its sessions may take place; remote sessions come last, on request. */
    @Test
    void treatmentDecidesTheSessionLocations() {
        // Activity code "3" allows only the day hospital.
        assertEquals(List.of(ContactLocationType.DAY_HOSPITAL), CarePlanActivityContactLocationUtil.getContactLocationTypes(activity("3")));
        // With the extra flag set, code "8" yields the video and then the telephone consultation,
        // in that order.
        assertEquals(List.of(ContactLocationType.VIDEO_CONSULTATION, ContactLocationType.TELEPHONE_CONSULTATION),
                CarePlanActivityContactLocationUtil.getContactLocationTypes(activity("8"), true));
        // Code "1" allows four locations; the test checks only their count.
        assertEquals(4, CarePlanActivityContactLocationUtil.getContactLocationTypes(activity("1")).size());
        // A missing activity yields null rather than an empty list.
        assertNull(CarePlanActivityContactLocationUtil.getContactLocationTypes(null));
        // The code is matched as written: "03" is rejected with IllegalArgumentException although
        // "3" is accepted.
        assertThrows(IllegalArgumentException.class, () -> CarePlanActivityContactLocationUtil.getContactLocationTypes(activity("03")));
        // An activity without a code is rejected the same way.
        assertThrows(IllegalArgumentException.class, () -> CarePlanActivityContactLocationUtil.getContactLocationTypes(activity(null)));
    }

    /** A failed load of the active patients list takes the loading mask away, and the next requested refresh loads the list again. */
    @Test
    void activePatientsLoadAgainAfterAFailedLoad() throws Exception {
        // One thread runs every background task in submission order, so a task submitted later
        // cannot start before an earlier load ends.
        final ThreadPoolExecutor pool = (ThreadPoolExecutor) Executors.newFixedThreadPool(1);
        // Records the view's mask calls and the service loads together, in the order they happen.
        final List<String> steps = new CopyOnWriteArrayList<>();
        // Only the two bindings the controller needs here are given to the injector.
        final Injector injector = Guice.createInjector(binder -> {
            binder.bind(ClientPerformanceLoggingAgent.class).toInstance(PatientsAndAddressBookTest.proxy(ClientPerformanceLoggingAgent.class, (method, args) -> null));
            // Every call to the patient service records a load and then fails.
            binder.bind(PatientService.class).toInstance(PatientsAndAddressBookTest.proxy(PatientService.class, (method, args) -> {
                steps.add("load");
                throw new IllegalStateException("server error");
            }));
        });
        // The view proxy records the names of methods ending in LoadingMask and answers every
        // other call with false.
        final PhysioActivePatientsControllerImpl activePatients = new PhysioActivePatientsControllerImpl(injector, new LocalContext(new Context(), new ContextScope()),
                PatientsAndAddressBookTest.proxy(Dialogs.class, (method, args) -> null),
                PatientsAndAddressBookTest.proxy(ActivePatientsView.class, (method, args) -> method.getName().endsWith("LoadingMask") && steps.add(method.getName()))) {
            {
                // The instance initializer makes the single-thread pool both the controller's
                // executor and its thread pool.
                setExecutor(pool);
                setThreadPoolExecutor(pool);
            }
        };
        FxTestSupport.onFx(() -> {
            // Activation on the JavaFX thread shows the mask and starts the first load, which
            // fails.
            activePatients.activate();
            return null;
        });
        // An empty task waits behind the failed load on the single thread, so when it returns that
        // load has finished.
        pool.submit(() -> null).get(10, TimeUnit.SECONDS);
        FxTestSupport.onFx(() -> {
            // Deactivating, asking for a refresh and activating again must start a second load
            // despite the earlier failure.
            activePatients.deactivate();
            activePatients.shouldRefreshActivePatients();
            activePatients.activate();
            return null;
        });
        // Same wait as before, now for the second load.
        pool.submit(() -> null).get(10, TimeUnit.SECONDS);
        // Lets the work the load handed back to the JavaFX thread run before the steps are read.
        FxTestSupport.onFx(() -> null);
        // Releases the pool's thread, since the test created the pool itself.
        pool.shutdown();
        // Both rounds show the mask, load, fail and hide the mask; a failed load that left the
        // mask up or blocked later refreshes would break this order.
        assertEquals(List.of("showLoadingMask", "load", "hideLoadingMask", "showLoadingMask", "load", "hideLoadingMask"), steps);
    }

    /** With the RSB hub chosen, the physio user configuration shows the vaccination-policy choice. */
    @Test
    void rsbHubShowsTheVaccinationPolicy() throws Exception {
        // The label is read from the message bundle, so the check follows the text the view itself
        // uses.
        final String policy = I18NUtility.getMessage("Configuration.vaccination.flemishvaccinationpolicylabel");
        assertTrue(FxTestSupport.onFx(() -> {
            final Context context = new Context();
            // The main local context is set on the context before the view is built from it.
            context.setMainLocalContext(new LocalContext(context, new ContextScope()));
            // The view manager is a proxy that answers null to every call.
            final FXPhysioUserConfigurationView view = new FXPhysioUserConfigurationView(PatientsAndAddressBookTest.proxy(ViewManager.class, (method, args) -> null), context);
            view.attach();
            final LookupHub rsb = new LookupHub();
            // The hub id is taken from the BRUSAFE value of the hub enum.
            rsb.setId(MetaHubEnum.BRUSAFE.getHubIdAsLong());
            view.setHubs(List.of(rsb));
            final FXVaultUserConfiguration vault = new FXVaultUserConfiguration();
            // The vault configuration selects the same hub that was offered to the view.
            vault.setHubID(rsb.getId());
            view.setModel(new FXUserConfiguration(), vault);
            // Passes only if some visible Text node in the view's content shows the policy label.
            return view.getContent().lookupAll("Text").stream().anyMatch(text -> text.isVisible() && policy.equals(((Text) text).getText()));
        }));
    }

    /** Changing the status of a pregnancy episode in the physio episodes overview leaves the overview usable. */
    @Test
    void pregnancyEpisodeSaveLeavesTheOverviewEnabled() {
        // Every constructor argument is null; only the episode list and the save call are
        // exercised.
        final PhysioEpisodesOverviewControllerImpl overview = new PhysioEpisodesOverviewControllerImpl(null, null, null, null, null, null, null, null);
        overview.setEpisodes(List.of());
        final FXEpisode pregnancy = new FXEpisode();
        // The test treats this ICPC-2 code as a pregnancy episode.
        pregnancy.setIcpc2Code("W78");
        // The passive status is the change being saved.
        pregnancy.setStatus(StatusType.PASSIVE);
        overview.onEpisodeSave(pregnancy);
        // After the save the view must not be left disabled.
        assertFalse(overview.isViewDisable());
    }

    /**
     * Creates the approach through the service, with its episode created first so the approach
     * refers to a stored episode; returns the service's created copy, which the sessions link to.
     */
    static FXPhysioApproach approach(final StandInSession session, final FXPatient patient) {
        final FXEpisode episode = new FXEpisode();
        episode.setTitle("Knie rechts");
        episode.setPatient(patient);
        episode.setStatus(StatusType.ACTIVE);
        episode.setActionDate(new Date());
        episode.setActionDateMask(DateMaskEnum.DDMMYYYY);
        final FXPhysioApproach approach = new FXPhysioApproach();
        approach.setApproachType(HealthApproachType.NORMAL);
        approach.setPatient(patient);
        approach.setStatus(StatusType.ACTIVE);
        approach.setActionDate(new Date());
        approach.setActionDateMask(DateMaskEnum.DDMMYYYY);
        // The service's returned episode, not the local one, becomes the approach's episode.
        approach.setEpisode(session.get(EpisodeService.class).create(episode));
        // The pathology is built by hand with an id and code instead of being looked up.
        final PhysioPathology pathology = new PhysioPathology();
        pathology.setId(1L);
        pathology.setCode("normalpathology");
        approach.setPhysioPathology(pathology);
        // Sessions of this approach are recorded at the practice.
        approach.setContactLocationType(ContactLocationType.PRACTICE);
        return session.get(PhysioApproachService.class).create(approach);
    }

    /** A note of the treatment section in a new contact's sub-contact for the approach, as the contact view builds it. */
    private static FXOKIDORule treatmentNote(final StandInSession session, final FXPatient patient, final FXPhysioApproach approach, final String text) {
        // the contact is written by the signed-in user, with the confidentiality a caregiver's login gives
        final FXUser user = session.token.getUser();
        user.setConfidentiality(ConfidentialityType.C6);
        session.get(LocalContext.class).setUser(user);
        final SubContactBehaviourHelper helper = session.get(SubContactBehaviourHelper.class);
        // The contact is only built here, as a consultation; it is written together with the note
        // when the visitor saves it.
        final FXContact contact = helper.buildContact(patient, ContactType.CONSULT);
        // A SOEP sub-contact is added to the contact, with its language held in an observable
        // property.
        final FXSubContact subContact = helper.addNewSubcontact(contact, SubContactType.SOEP, new SimpleObjectProperty<>(Language.EN));
        // Linking the sub-contact to the approach is what makes the saved note count as one of the
        // approach's sessions.
        subContact.setHealthApproach(approach);
        final FXOKIDORule note = new FXOKIDORule();
        note.setPatient(patient);
        note.setType(OKIDOType.TREATMENT);
        note.setSubType(OKIDOSubType.CONSULT);
        note.setFreeTextContent(text);
        note.setStatus(StatusType.ACTIVE);
        note.setActionDate(new Date());
        // The visitor reaches the sub-contact and its contact through this set when saving the
        // note.
        note.getSubContacts().add(subContact);
        return note;
    }

    /**
     * Each call builds a new patient with the same fields, so the two patients in the overview
     * test are separate records.
     */
    private static FXPatient patient() {
        final FXPatient patient = FXPatientFactory.createEmptyPatient();
        patient.getPerson().setLastName("Kine");
        patient.getPerson().setFirstName("Anna");
        patient.getPerson().setGender(Gender.FEMALE);
        patient.getPerson().setBirthDate(LocalDate.of(1985, 1, 1));
        return patient;
    }

    /**
     * Builds an activity with only its code set, which is what the location utility reads in these
     * tests.
     */
    private static CarePlanActivity activity(final String code) {
        final CarePlanActivity activity = new CarePlanActivity();
        activity.setCode(code);
        return activity;
    }
}
