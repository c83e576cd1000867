/*
 * Covers how treatments are stored and listed by status, and how TreatmentOverviewControllerImpl
 * handles loads that end after the patient or status filter has changed. The asynchronous tests
 * subclass the controller so setLoadTreatmentPending and setLoadMoreDataPending report when a full
 * load or a further page has finished. They wait for that on the test thread and then read
 * getTreatments on the FX thread. Every server-backed test grants the treatments read right in the
 * Context before listing. Two tests need no server: one checks onTreatmentEdit with no row, the
 * other that the edit form lists the episodes of a patient set right after it is built.
 */
package be.seldetor.emr.client.admin;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import be.seldetor.emr.client.EMRApp;
import be.seldetor.emr.client.controller.TreatmentOverviewControllerListener;
import be.seldetor.emr.client.controller.impl.TreatmentOverviewControllerImpl;
import be.seldetor.emr.client.di.Context;
import be.seldetor.emr.client.di.ContextScope;
import be.seldetor.emr.client.di.LocalContext;
import be.seldetor.emr.client.service.PatientService;
import be.seldetor.emr.client.service.TreatmentService;
import be.seldetor.emr.client.utils.FXPatientFactory;
import be.seldetor.emr.client.view.TreatmentOverview;
import be.seldetor.emr.client.view.ViewManager;
import be.seldetor.emr.client.view.javafx.FXEditTreatmentView;
import be.seldetor.emr.common.dto.request.PaginatedStsRequest;
import be.seldetor.emr.common.enums.DateMaskEnum;
import be.seldetor.emr.common.enums.Gender;
import be.seldetor.emr.common.enums.ModuleDomainEnum;
import be.seldetor.emr.common.enums.medical.StatusType;
import be.seldetor.emr.dto.javafx.FXAccessMatrixEntry;
import be.seldetor.emr.dto.javafx.FXEpisode;
import be.seldetor.emr.dto.javafx.FXPatient;
import be.seldetor.emr.dto.javafx.FXTreatment;
import be.seldetor.javafx.controls.FxTestSupport;

import java.nio.file.Path;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Set;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.Semaphore;
import java.util.concurrent.TimeUnit;

import javafx.collections.FXCollections;
import javafx.scene.Scene;
import javafx.scene.layout.StackPane;
import javafx.stage.Stage;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** Treatments of the patient record as the GP product joins them: a saved treatment is in the overview of its status only. */
class TreatmentOverviewTest {

    @Test
    void savedTreatmentIsListedUnderItsStatus(@TempDir final Path dir) throws Exception {
        try (StandInSession session = new StandInSession(dir, EMRApp::createGPOnlineOnlyInjector)) {
            final FXPatient patient = FXPatientFactory.createEmptyPatient();
            patient.getPerson().setLastName("Peeters");
            patient.getPerson().setGender(Gender.MALE);
            patient.getPerson().setBirthDate(LocalDate.of(1980, 3, 15));
            final FXPatient stored = session.get(PatientService.class).create(patient);
            final FXTreatment treatment = new FXTreatment();
            treatment.setPatient(stored);
            treatment.setActionDate(new Date());
            treatment.setActionDateMask(DateMaskEnum.DDMMYYYY);
            treatment.setStatus(StatusType.ACTIVE);
            treatment.setFreeTextContent("Kinesitherapie rug");
            // the treatments' read right, as the access matrix read at sign-in gives it
            final FXAccessMatrixEntry right = new FXAccessMatrixEntry();
            right.setModuleDomainEnum(ModuleDomainEnum.MEDICAL_TREATMENTS);
            right.setReadRight(true);
            session.get(Context.class).setUserAccessMatrixEntries(Set.of(right));
            final TreatmentService treatments = session.get(TreatmentService.class);
            // Stores the treatment with active status on the server.
            treatments.create(treatment);
            // Listing by active status returns the treatment just created, identified by its free
            // text.
            assertEquals("Kinesitherapie rug", treatments.findByPatient(stored, StatusType.ACTIVE, new PaginatedStsRequest()).get(0).getFreeTextContent());
            // The same patient has nothing under passive status.
            assertTrue(treatments.findByPatient(stored, StatusType.PASSIVE, new PaginatedStsRequest()).isEmpty());
        }
    }

    /** The treatments of one patient, still loading when another patient is chosen, are not kept as the list of the other. */
    @Test
    void treatmentsOfAnEarlierPatientAreNotKept(@TempDir final Path dir) throws Exception {
        try (StandInSession session = new StandInSession(dir, EMRApp::createGPOnlineOnlyInjector)) {
            final FXPatient treated = storedPatient(session, "Peeters");
            // A null text stores no treatment, so this patient's list on the server is empty.
            final FXPatient other = storedPatient(session, null);
            final CompletableFuture<Void> loaded = new CompletableFuture<>();
            // All controller calls run in one FX task, so the first patient's load is still in
            // flight when the second patient is set.
            final TreatmentOverviewControllerImpl overview = FxTestSupport.onFx(() -> {
                final TreatmentOverviewControllerImpl controller = overview(session, loaded, null);
                controller.setPatient(treated);
                controller.setStatus(StatusType.ACTIVE);
                controller.setPatient(other);
                return controller;
            });
            // Completes on the first cleared pending flag; later calls to complete have no effect
            // on an already completed future.
            loaded.get(10, TimeUnit.SECONDS);
            // the load's callback stores its rows right after it clears its pending flag
            assertEquals(null, FxTestSupport.onFx(overview::getTreatments));
        }
    }

    /** A further page of one patient's treatments, still loading when another patient is chosen, is not added to the list of the other. */
    @Test
    void morePageOfAnEarlierPatientIsNotAdded(@TempDir final Path dir) throws Exception {
        try (StandInSession session = new StandInSession(dir, EMRApp::createGPOnlineOnlyInjector)) {
            final FXPatient treated = storedPatient(session, "Peeters");
            final FXPatient other = storedPatient(session, null);
            final CompletableFuture<Void> loaded = new CompletableFuture<>();
            final CompletableFuture<Void> moreLoaded = new CompletableFuture<>();
            final TreatmentOverviewControllerImpl overview = FxTestSupport.onFx(() -> {
                final TreatmentOverviewControllerImpl controller = overview(session, loaded, moreLoaded);
                // The list is loaded first for the patient with no treatments, so it is empty when
                // the further page is requested.
                controller.setPatient(other);
                controller.setStatus(StatusType.ACTIVE);
                return controller;
            });
            // Waits for that first full load to finish before the further page is requested.
            loaded.get(10, TimeUnit.SECONDS);
            FxTestSupport.onFx(() -> {
                // Switches to the treated patient only to request a further page for them, then
                // switches back in the same FX task, so the page answers for a patient no longer
                // shown.
                overview.setPatient(treated);
                overview.onRequestMoreData();
                overview.setPatient(other);
                return null;
            });
            // moreLoaded completes when the page's pending flag is cleared; the loaded future was
            // already completed and ignores any later call.
            moreLoaded.get(10, TimeUnit.SECONDS);
            // the page's callback adds its rows right after it clears its pending flag
            assertEquals(List.of(), FxTestSupport.onFx(overview::getTreatments));
        }
    }

    /** A status filter chosen while the list is still loading is the one the list ends with. */
    @Test
    void statusChosenWhileLoadingIsApplied(@TempDir final Path dir) throws Exception {
        try (StandInSession session = new StandInSession(dir, EMRApp::createGPOnlineOnlyInjector)) {
            // One active treatment is stored, so a list of active treatments would not be empty.
            final FXPatient treated = storedPatient(session, "Kinesitherapie rug");
            // A one-element array lets the anonymous subclass store the latest pending value,
            // which the test thread then reads on the FX thread.
            final boolean[] pending = new boolean[1];
            // Released once each time the pending flag is cleared, so every finished load can be
            // waited for.
            final Semaphore loaded = new Semaphore(0);
            final TreatmentOverviewControllerImpl overview = FxTestSupport.onFx(() -> {
                final TreatmentOverviewControllerImpl controller = new TreatmentOverviewControllerImpl(session.injector, session.get(LocalContext.class), null,
                        PatientsAndAddressBookTest.proxy(TreatmentOverview.class, (method, args) -> null), null, null, null) {
                    @Override
                    protected void setLoadTreatmentPending(final boolean loadTreatmentPending) {
                        // The value is recorded before it is passed on, so pending[0] always holds
                        // the last value set.
                        super.setLoadTreatmentPending(pending[0] = loadTreatmentPending);
                        if (!loadTreatmentPending) {
                            loaded.release();
                        }
                    }
                };
                session.injector.injectMembers(controller);
                controller.setPatient(treated);
                // activate starts the first load, which is still running when the status filter
                // changes below.
                controller.activate();
                // the user picks the passive treatments before the list of all of them has come
                controller.onTreatmentStatusChange(StatusType.PASSIVE, true);
                return controller;
            });
            // Loops until a cleared flag is not followed by a new load: after each release the FX
            // thread is asked whether another load, such as one for the new status, has set the
            // flag again, and tryAcquire fails the test after ten seconds without a finished load.
            do {
                assertTrue(loaded.tryAcquire(10, TimeUnit.SECONDS));
            } while (FxTestSupport.onFx(() -> pending[0]));
            // Only an active treatment exists, so an empty list shows the passive filter was the
            // one applied last.
            assertEquals(List.of(), FxTestSupport.onFx(overview::getTreatments));
        }
    }

    /** Edit pressed with no row selected, as just after a treatment is created, opens nothing; a selected row is edited. */
    @Test
    void editWithNoSelectedRowOpensNothing() {
        final List<FXTreatment> edited = new ArrayList<>();
        // Every collaborator is null; only the path from onTreatmentEdit to the listeners is
        // exercised.
        final TreatmentOverviewControllerImpl overview = new TreatmentOverviewControllerImpl(null, null, null, null, null, null, null);
        overview.addListener(new TreatmentOverviewControllerListener() {
            // Each call that reaches the listeners adds one entry, so the list's size counts
            // forwarded edits.
            @Override public void onTreatmentEdit(final FXTreatment treatment) { edited.add(treatment.clone()); }
            @Override public void onTreatmentDeleted(final FXTreatment treatment) { }
            @Override public void onNewContact(final FXTreatment treatment) { }
            @Override public void onRequestTreatmentsReload() { }
        });
        // A null row reaches no listener.
        overview.onTreatmentEdit(null);
        assertTrue(edited.isEmpty());
        overview.onTreatmentEdit(new FXTreatment());
        assertEquals(1, edited.size());
    }

    /** The edit treatment form, given a patient before its pane is built, lists that patient's episodes. */
    @Test
    void editFormTakesAPatientGivenFirst() throws Exception {
        final FXPatient patient = FXPatientFactory.createEmptyPatient();
        final FXEpisode episode = new FXEpisode();
        final List<FXEpisode> shown = FxTestSupport.onFx(() -> {
            final Stage stage = new Stage();
            stage.setScene(new Scene(new StackPane()));
            // A standalone Context with its own main LocalContext; the patient's episodes are put
            // into its patient context directly, with no server.
            final Context context = new Context();
            context.setMainLocalContext(new LocalContext(context, new ContextScope()));
            context.getPatientContext(patient).setEpisodes(FXCollections.observableArrayList(episode));
            // The anonymous subclass only adds episodes(), which reads the episode list from the
            // form's treatment details pane.
            final var form = new FXEditTreatmentView(PatientsAndAddressBookTest.proxy(ViewManager.class, (method, args) -> null), context, stage) {
                List<FXEpisode> episodes() { return getTreatmentDetailsPane().getEpisodes(); }
            };
            // setPatient is the first call made on the form after construction.
            form.setPatient(patient);
            return form.episodes();
        });
        assertEquals(List.of(episode), shown);
    }

    /** A stored patient, with one active treatment when a treatment text is given. */
    private static FXPatient storedPatient(final StandInSession session, final String treatmentText) throws Exception {
        final FXPatient patient = FXPatientFactory.createEmptyPatient();
        patient.getPerson().setLastName("Peeters");
        patient.getPerson().setGender(Gender.MALE);
        patient.getPerson().setBirthDate(LocalDate.of(1980, 3, 15));
        final FXPatient stored = session.get(PatientService.class).create(patient);
        // the treatments' read right, as the access matrix read at sign-in gives it
        final FXAccessMatrixEntry right = new FXAccessMatrixEntry();
        right.setModuleDomainEnum(ModuleDomainEnum.MEDICAL_TREATMENTS);
        right.setReadRight(true);
        // Replaces the user's access entries with this read right alone, so calling it once per
        // stored patient leaves the same single entry.
        session.get(Context.class).setUserAccessMatrixEntries(Set.of(right));
        // With a null text the patient is stored with no treatment.
        if (treatmentText != null) {
            final FXTreatment treatment = new FXTreatment();
            treatment.setPatient(stored);
            treatment.setActionDate(new Date());
            treatment.setActionDateMask(DateMaskEnum.DDMMYYYY);
            treatment.setStatus(StatusType.ACTIVE);
            treatment.setFreeTextContent(treatmentText);
            session.get(TreatmentService.class).create(treatment);
        }
        return stored;
    }

    /** The overview, inactive, telling when a full load and when a further page have ended. */
    private static TreatmentOverviewControllerImpl overview(final StandInSession session, final CompletableFuture<Void> loaded, final CompletableFuture<Void> moreLoaded) {
        // Completes loaded on every cleared load flag and, when given, moreLoaded on every cleared
        // page flag; a CompletableFuture keeps only its first completion.
        final TreatmentOverviewControllerImpl overview = new TreatmentOverviewControllerImpl(session.injector, session.get(LocalContext.class), null, null, null, null, null) {
            @Override
            protected void setLoadTreatmentPending(final boolean loadTreatmentPending) {
                super.setLoadTreatmentPending(loadTreatmentPending);
                if (!loadTreatmentPending) {
                    loaded.complete(null);
                }
            }

            @Override
            protected void setLoadMoreDataPending(final boolean loadMoreDataPending) {
                super.setLoadMoreDataPending(loadMoreDataPending);
                // moreLoaded is null for tests that request no further page.
                if (!loadMoreDataPending && moreLoaded != null) {
                    moreLoaded.complete(null);
                }
            }
        };
        // Fills the injected members that the constructor does not take.
        session.injector.injectMembers(overview);
        return overview;
    }
}
