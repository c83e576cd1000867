/*
 * Drives the child vaccination scheme and the vaccination edit and details forms through the GP
 * injector of a StandInSession. It checks where a given vaccination lands in the scheme grid, and
 * that loads started for one patient do not reach the next one. Each scenario creates patients and
 * a validated vaccination through the services and grants the vaccination read right in the
 * Context. It then calls the controller on the JavaFX thread through FxTestSupport.onFx and polls
 * from the test thread until the background load settles. The helper find walks the view's node
 * tree, following ScrollPane content, to locate an FXVaccinationSchemeCell by its text and,
 * optionally, its grid row.
 */
package be.seldetor.emr.client.admin;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;

import be.seldetor.emr.client.EMRApp;
import be.seldetor.emr.client.di.Context;
import be.seldetor.emr.client.di.ContextScope;
import be.seldetor.emr.client.di.LocalContext;
import be.seldetor.emr.client.controller.EditVaccinationController;
import be.seldetor.emr.client.controller.VaccinationChildSchemeController;
import be.seldetor.emr.client.controller.impl.ControllerImpl;
import be.seldetor.emr.client.controller.impl.EditVaccinationControllerImpl;
import be.seldetor.emr.client.service.PatientService;
import be.seldetor.emr.client.service.VaccinationService;
import be.seldetor.emr.client.utils.FXPatientFactory;
import be.seldetor.emr.client.view.VaccinationSchemeView;
import be.seldetor.emr.client.view.VaccinationView;
import be.seldetor.emr.client.view.ViewLocation;
import be.seldetor.emr.client.view.ViewManager;
import be.seldetor.emr.client.view.javafx.FXVaccinationDetailsPane;
import be.seldetor.emr.client.view.javafx.FXVaccinationSchemeCell;
import be.seldetor.emr.common.enums.DateMaskEnum;
import be.seldetor.emr.common.enums.Gender;
import be.seldetor.emr.common.enums.ModuleDomainEnum;
import be.seldetor.emr.common.lookup.ProductPackage;
import be.seldetor.emr.common.utils.DateTimeUtils;
import be.seldetor.emr.dto.javafx.FXAccessMatrixEntry;
import be.seldetor.emr.dto.javafx.FXPatient;
import be.seldetor.emr.dto.javafx.FXVaccination;
import be.seldetor.emr.dto.javafx.FXVaccinationDetailData;
import be.seldetor.emr.dto.javafx.FXVaultUserConfiguration;
import be.seldetor.javafx.controls.FxTestSupport;

import java.nio.file.Path;
import java.time.LocalDate;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.HashSet;
import java.util.Set;

import javafx.scene.Group;
import javafx.scene.Node;
import javafx.scene.Parent;
import javafx.scene.Scene;
import javafx.scene.control.ScrollPane;
import javafx.scene.layout.GridPane;
import javafx.stage.Stage;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * The child vaccination scheme as the GP product joins it: the columns come from the diseases and schemes of
 * the lookup data, and a validated vaccination is shown under its disease in the column of the age it was given at.
 */
class ChildVaccinationSchemeTest {

    /**
     * The patient is born two months before the tetanus vaccination is given. The test opens the
     * scheme for her and waits for a cell that shows the formatted action date, then compares that
     * cell's grid position with a header cell and a disease label.
     */
    @Test
    void aGivenVaccinationIsShownInTheColumnOfItsAge(@TempDir final Path dir) throws Exception {
        // Try-with-resources closes the session when the test ends, also when an assertion fails.
        try (StandInSession session = new StandInSession(dir, EMRApp::createGPOnlineOnlyInjector)) {
            final FXPatient patient = FXPatientFactory.createEmptyPatient();
            patient.getPerson().setLastName("Janssens");
            patient.getPerson().setGender(Gender.FEMALE);
            patient.getPerson().setBirthDate(LocalDate.of(2024, 3, 10));
            // The object returned by create is used from here on, and both the vaccination and the
            // scheme point at it.
            final FXPatient stored = session.get(PatientService.class).create(patient);
            // GregorianCalendar months are zero-based, so the Calendar.MAY constant is used rather
            // than a literal. The result is local midnight of that day.
            final Date given = new GregorianCalendar(2024, Calendar.MAY, 10).getTime();
            final FXVaccination vaccination = new FXVaccination();
            vaccination.setPatient(stored);
            vaccination.setActionDate(given);
            // The same mask is later passed to getShortFormattedDate to build the text the cell is
            // searched by, so both sides format the date alike.
            vaccination.setActionDateMask(DateMaskEnum.DDMMYYYY);
            vaccination.setValidated(true);
            // The indication is the lowercase code, while the test expects the cell on the row
            // whose label reads "Tetanus". The scheme must therefore map the indication to its
            // disease row.
            vaccination.setIndications(new HashSet<>(Set.of("tetanus")));
            session.get(VaccinationService.class).create(vaccination);
            // the vaccinations' read right, as the access matrix read at sign-in gives it
            final FXAccessMatrixEntry right = new FXAccessMatrixEntry();
            right.setModuleDomainEnum(ModuleDomainEnum.MEDICAL_VACCINATION);
            right.setReadRight(true);
            // This single entry granting read on MEDICAL_VACCINATION is the only right the context
            // holds for this scenario.
            session.get(Context.class).setUserAccessMatrixEntries(Set.of(right));

            // Getting the controller inside onFx keeps its creation on the JavaFX application
            // thread, where the scheme's nodes are later touched.
            final VaccinationChildSchemeController scheme = FxTestSupport.onFx(() -> session.get(VaccinationChildSchemeController.class));
            // Registration, patient and activate run in one FX task, so the location is registered
            // before activate starts loading. The lambda returns null only because onFx expects a
            // value.
            FxTestSupport.onFx(() -> {
                // the vaccinations view holds the scheme, as when its Scheme button is pressed
                session.get(ViewManager.class).registerLocation(session.get(VaccinationView.class), ViewLocation.VACCINATIONS_SCHEME);
                scheme.setPatient(stored);
                scheme.activate();
                return null;
            });
            // The view is cast to Parent so that find can walk its children.
            final Parent view = (Parent) session.get(VaccinationSchemeView.class);
            final String date = DateTimeUtils.getShortFormattedDate(given, DateMaskEnum.DDMMYYYY);
            Node cell = null;
            // This loop polls up to 200 times with 100 ms sleeps, about 20 seconds, because the
            // scheme fills in after activate returns. Each lookup runs on the FX thread with row
            // -1, which means any row, and the loop stops at the first match.
            for (int wait = 0; cell == null && wait < 200; wait++) {
                Thread.sleep(100);
                cell = FxTestSupport.onFx(() -> find(view, date, -1));
            }
            assertNotNull(cell, "no cell shows " + date);
            final Node givenCell = cell;
            // two months old: the column of the "2" months header (row 1), on the row of tetanus
            assertEquals(GridPane.getColumnIndex(FxTestSupport.onFx(() -> find(view, "2", 1))), GridPane.getColumnIndex(givenCell));
            // The row index must equal that of the first cell labelled "Tetanus" found anywhere in
            // the tree.
            assertEquals(GridPane.getRowIndex(FxTestSupport.onFx(() -> find(view, "Tetanus", -1))), GridPane.getRowIndex(givenCell));
        }
    }

    /** A scheme still loading when the next patient is chosen is not shown for that patient. */
    @Test
    void aLoadForThePreviousPatientIsNotShownForTheNext(@TempDir final Path dir) throws Exception {
        // Both patients share a birth date, but only the first gets the vaccination. Any date cell
        // seen after switching to the second patient can therefore only come from the first
        // patient's load.
        try (StandInSession session = new StandInSession(dir, EMRApp::createGPOnlineOnlyInjector)) {
            final FXPatient patient = FXPatientFactory.createEmptyPatient();
            patient.getPerson().setLastName("Janssens");
            patient.getPerson().setGender(Gender.FEMALE);
            patient.getPerson().setBirthDate(LocalDate.of(2024, 3, 10));
            final FXPatient first = session.get(PatientService.class).create(patient);
            final FXPatient other = FXPatientFactory.createEmptyPatient();
            other.getPerson().setLastName("Peeters");
            other.getPerson().setGender(Gender.MALE);
            other.getPerson().setBirthDate(LocalDate.of(2024, 3, 10));
            final FXPatient next = session.get(PatientService.class).create(other);
            final Date given = new GregorianCalendar(2024, Calendar.MAY, 10).getTime();
            final FXVaccination vaccination = new FXVaccination();
            vaccination.setPatient(first);
            vaccination.setActionDate(given);
            vaccination.setActionDateMask(DateMaskEnum.DDMMYYYY);
            vaccination.setValidated(true);
            vaccination.setIndications(new HashSet<>(Set.of("tetanus")));
            session.get(VaccinationService.class).create(vaccination);
            final FXAccessMatrixEntry right = new FXAccessMatrixEntry();
            right.setModuleDomainEnum(ModuleDomainEnum.MEDICAL_VACCINATION);
            right.setReadRight(true);
            session.get(Context.class).setUserAccessMatrixEntries(Set.of(right));

            final VaccinationChildSchemeController scheme = FxTestSupport.onFx(() -> session.get(VaccinationChildSchemeController.class));
            FxTestSupport.onFx(() -> {
                session.get(ViewManager.class).registerLocation(session.get(VaccinationView.class), ViewLocation.VACCINATIONS_SCHEME);
                scheme.setPatient(first);
                // Activate starts the load for the first patient. The switch below runs in the
                // same FX task, so any result the load hands back on the FX thread can only arrive
                // after the patient has changed.
                scheme.activate();
                // the next patient is chosen before the first one's scheme has come back
                scheme.setPatient(next);
                return null;
            });
            // The cast reaches isViewDisable. The view stays disabled while a load runs, so
            // waiting for false waits for the load to end.
            final ControllerImpl controller = (ControllerImpl) scheme;
            // This loop uses the same budget of 200 sleeps of 100 ms and ends early once the view
            // is enabled.
            for (int wait = 0; FxTestSupport.onFx(controller::isViewDisable) && wait < 200; wait++) {
                Thread.sleep(100);
            }
            assertFalse(FxTestSupport.onFx(controller::isViewDisable), "the scheme did not load");
            final Parent view = (Parent) session.get(VaccinationSchemeView.class);
            final String date = DateTimeUtils.getShortFormattedDate(given, DateMaskEnum.DDMMYYYY);
            // After the load, find must return null: no cell may show the date of the first
            // patient's vaccination.
            assertNull(FxTestSupport.onFx(() -> find(view, date, -1)), "the first patient's vaccination is shown for the next");
        }
    }

    /** A vaccination still reloading in the edit form when the next patient is chosen is not kept for that patient. */
    @Test
    void anEditReloadForThePreviousPatientIsNotKeptForTheNext(@TempDir final Path dir) throws Exception {
        try (StandInSession session = new StandInSession(dir, EMRApp::createGPOnlineOnlyInjector)) {
            final FXPatient patient = FXPatientFactory.createEmptyPatient();
            patient.getPerson().setLastName("Janssens");
            patient.getPerson().setGender(Gender.FEMALE);
            patient.getPerson().setBirthDate(LocalDate.of(2024, 3, 10));
            final FXPatient first = session.get(PatientService.class).create(patient);
            final FXPatient other = FXPatientFactory.createEmptyPatient();
            other.getPerson().setLastName("Peeters");
            other.getPerson().setGender(Gender.MALE);
            other.getPerson().setBirthDate(LocalDate.of(2024, 3, 10));
            final FXPatient next = session.get(PatientService.class).create(other);
            final FXVaccination vaccination = new FXVaccination();
            vaccination.setPatient(first);
            vaccination.setActionDate(new GregorianCalendar(2024, Calendar.MAY, 10).getTime());
            vaccination.setActionDateMask(DateMaskEnum.DDMMYYYY);
            vaccination.setValidated(true);
            vaccination.setIndications(new HashSet<>(Set.of("tetanus")));
            // The vaccination returned by create is the model the edit form opens, and it is the
            // object later compared by identity.
            final FXVaccination opened = session.get(VaccinationService.class).create(vaccination);

            // The cast to the implementation gives the test access to isViewDisable and getModel.
            final EditVaccinationControllerImpl edit = (EditVaccinationControllerImpl) FxTestSupport.onFx(() -> session.get(EditVaccinationController.class));
            FxTestSupport.onFx(() -> {
                edit.setPatient(first);
                edit.setModel(opened);
                // Refresh reloads the model for the first patient. The switch that follows runs in
                // the same FX task, before any reloaded result can be handed back on the FX
                // thread.
                edit.refresh();
                // the next patient is chosen before the first one's vaccination has come back
                edit.setPatient(next);
                return null;
            });
            for (int wait = 0; FxTestSupport.onFx(edit::isViewDisable) && wait < 200; wait++) {
                Thread.sleep(100);
            }
            assertFalse(FxTestSupport.onFx(edit::isViewDisable), "the vaccination did not reload");
            // assertSame checks identity: the form must still hold exactly the object it was
            // given, not the result of the first patient's reload.
            assertSame(opened, FxTestSupport.onFx(edit::getModel), "the first patient's vaccination is kept for the next");
        }
    }

    /** Opening another vaccination in the details form, after a catalogue vaccine was chosen in the first, leaves the first one's vaccine. */
    @Test
    void openingAnotherVaccinationLeavesTheVaccineOfTheFirst() throws Exception {
        final FXVaccination first = new FXVaccination();
        // The first model carries a CNK code. The test checks that this code is unchanged after
        // the form moves to another model.
        first.setCnkCode("1234567");
        FxTestSupport.onFx(() -> {
            // A bare Stage with an empty Group scene serves as the pane's root window. The stage
            // is never shown.
            final Stage root = new Stage();
            root.setScene(new Scene(new Group()));
            // A fresh Context with its own LocalContext and an empty vault configuration is all
            // the pane receives here; no injector is involved.
            final Context context = new Context();
            context.setMainLocalContext(new LocalContext(context, new ContextScope()));
            context.setVaultConfiguration(new FXVaultUserConfiguration());
            final FXVaccinationDetailsPane pane = new FXVaccinationDetailsPane(context, root, true);
            pane.setModel(first);
            // A catalogue product with an id and the first model's CNK code is wrapped as detail
            // data and selected in the auto-fill combo box, as a user's choice would be.
            final ProductPackage vaccine = new ProductPackage("Boostrix");
            vaccine.setId(1L);
            vaccine.setCnkCode("1234567");
            final FXVaccinationDetailData chosen = new FXVaccinationDetailData();
            chosen.setProductPackage(vaccine);
            pane.getVaccinationAutoFillComboBox().getSelectionModel().select(chosen);
            // Switching to a new empty model is the step that must leave the first model's code as
            // it was.
            pane.setModel(new FXVaccination());
            return null;
        });
        // The code is checked on the test thread after onFx has returned, so the whole FX task has
        // run.
        assertEquals("1234567", first.getCnkCode());
    }

    /** The scheme's cell with this text (on this grid row, unless -1), or null. */
    private static Node find(final Node node, final String text, final int row) {
        // The search is depth-first and the node itself is tested first.
        // Integer.valueOf(row).equals(...) compares against a row constraint that may be null
        // without unboxing it.
        if (node instanceof FXVaccinationSchemeCell cell && text.equals(cell.getText())
                && (row < 0 || Integer.valueOf(row).equals(GridPane.getRowIndex(cell)))) {
            return cell;
        }
        // A ScrollPane's content is reached directly through getContent, which does not depend on
        // its skin having placed the content among its children.
        if (node instanceof ScrollPane scroll) {
            return find(scroll.getContent(), text, row);
        }
        // Any other parent is searched child by child and the first non-null result wins. When
        // several cells share the text, the earliest in tree order is returned.
        if (node instanceof Parent parent) {
            for (Node child : parent.getChildrenUnmodifiable()) {
                final Node found = find(child, text, row);
                if (found != null) {
                    return found;
                }
            }
        }
        // Leaves and parents without a match give null, which callers treat as "not shown".
        return null;
    }
}
