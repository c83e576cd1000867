/*
 * Checks that the planning overview controller does not keep the planned items of a patient whose
 * load was still running when another patient was set. The controller is built and driven on the
 * JavaFX thread with services from a signed-in StandInSession, and its setViewDisable is
 * overridden so the test learns when a load has ended. One patient is set and the controller
 * activated, then the second patient is set in the same FX task. The test thread waits for the
 * load and then reads the item list back on the FX thread.
 */
package be.seldetor.emr.client.admin;

import static org.junit.jupiter.api.Assertions.assertEquals;

import be.seldetor.emr.client.EMRApp;
import be.seldetor.emr.client.controller.DocumentPopupController;
import be.seldetor.emr.client.controller.impl.PlannedItemBehaviourHelper;
import be.seldetor.emr.client.controller.impl.PlanningOverviewControllerImpl;
import be.seldetor.emr.client.di.Context;
import be.seldetor.emr.client.di.LocalContext;
import be.seldetor.emr.client.security.AccessManager;
import be.seldetor.emr.client.service.LookupService;
import be.seldetor.emr.client.service.PatientService;
import be.seldetor.emr.client.utils.FXPatientFactory;
import be.seldetor.emr.client.utils.SubContactBehaviourHelper;
import be.seldetor.emr.client.view.Dialogs;
import be.seldetor.emr.client.view.ViewManager;
import be.seldetor.emr.client.view.javafx.FXPlanningOverview;
import be.seldetor.emr.common.enums.Gender;
import be.seldetor.emr.dto.javafx.FXPatient;
import be.seldetor.javafx.controls.FxTestSupport;

import java.nio.file.Path;
import java.time.LocalDate;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.TimeUnit;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** The planning overview of the patient record as the GP product joins it. */
class PlanningOverviewTest {

    /** The planned items of one patient, still loading when another patient is chosen, are not kept as the list of the other. */
    @Test
    void plannedItemsOfAnEarlierPatientAreNotKept(@TempDir final Path dir) throws Exception {
        // Each test gets its own temporary directory, so the stub server's data and the local
        // database start empty, and try-with-resources stops the server even when an assertion
        // fails.
        try (StandInSession session = new StandInSession(dir, EMRApp::createGPOnlineOnlyInjector)) {
            // The two patients are created with the same details, so only their separate stored
            // records tell them apart.
            final FXPatient planned = storedPatient(session);
            final FXPatient other = storedPatient(session);
            // Completed by the overridden setViewDisable when the view is enabled again, which the
            // test takes as the end of the load.
            final CompletableFuture<Void> loaded = new CompletableFuture<>();
            // onFx runs the block on the JavaFX thread and hands its return value back to the test
            // thread.
            final PlanningOverviewControllerImpl overview = FxTestSupport.onFx(() -> {
                // The view's ViewManager is a proxy whose every method returns null, and the last
                // two constructor arguments are null.
                final PlanningOverviewControllerImpl controller = new PlanningOverviewControllerImpl(session.injector, session.get(LocalContext.class),
                        session.get(Dialogs.class), new FXPlanningOverview(PatientsAndAddressBookTest.proxy(ViewManager.class, (method, args) -> null), session.get(Context.class), session.get(AccessManager.class)), session.get(DocumentPopupController.class),
                        session.get(SubContactBehaviourHelper.class), session.get(PlannedItemBehaviourHelper.class), session.get(LookupService.class), null, null) {
                    @Override
                    public void setViewDisable(final boolean viewDisable) {
                        // super runs first, so the view's state has changed before the test thread
                        // is released.
                        super.setViewDisable(viewDisable);
                        // Calls with true leave the future pending, so only a re-enable completes
                        // it.
                        if (!viewDisable) {
                            loaded.complete(null);
                        }
                    }
                };
                // Guice's injectMembers fills the controller's injected fields and methods, which
                // the constructor does not set.
                session.injector.injectMembers(controller);
                controller.setPatient(planned);
                // the first activation loads the planned items of the patient set
                controller.activate();
                // Set in the same FX task as activate, so the first patient's load is still
                // running when the patient changes.
                controller.setPatient(other);
                return controller;
            });
            // Throws TimeoutException and fails the test if the view is not enabled again within
            // ten seconds.
            loaded.get(10, TimeUnit.SECONDS);
            // the load's callback stores its items right after it enables the view
            assertEquals(null, FxTestSupport.onFx(overview::getAllPlannedItems));
        }
    }

    /**
     * Creates a patient with last name, gender and birth date set through PatientService and
     * returns the object that create returns.
     */
    private static FXPatient storedPatient(final StandInSession session) {
        final FXPatient patient = FXPatientFactory.createEmptyPatient();
        patient.getPerson().setLastName("Peeters");
        patient.getPerson().setGender(Gender.MALE);
        patient.getPerson().setBirthDate(LocalDate.of(1980, 3, 15));
        return session.get(PatientService.class).create(patient);
    }
}
