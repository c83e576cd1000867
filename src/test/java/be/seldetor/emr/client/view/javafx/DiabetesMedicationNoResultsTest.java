/*
 * Tests of the diabetes medication pane and of tooltip installation. Each test builds its nodes
 * inside FxTestSupport.onFx and returns a node state or screen position for the assertion. Two
 * tests set the pane's private activeLayout field by reflection, so that search results go to the
 * card that was just added. The popup test splits its work over two onFx calls: the first fills
 * the matches, and the second reads where the popup was shown. The tooltip test shows two tooltips
 * installed through TooltipHelper and checks which one is still showing.
 */
package be.seldetor.emr.client.view.javafx;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import be.seldetor.emr.client.controls.PosologyControl;
import be.seldetor.emr.client.di.Context;
import be.seldetor.emr.client.di.ContextScope;
import be.seldetor.emr.client.di.LocalContext;
import be.seldetor.emr.common.enums.medical.StatusType;
import be.seldetor.emr.dto.javafx.FXFreeTextPosology;
import be.seldetor.emr.dto.javafx.FXMedication;
import be.seldetor.emr.dto.javafx.FXMedicationEntry;
import be.seldetor.emr.dto.javafx.FXMedicationSearchResult;
import be.seldetor.javafx.controls.Dropup;
import be.seldetor.javafx.controls.FxTestSupport;
import be.seldetor.javafx.util.TooltipHelper;

import java.lang.reflect.Field;
import java.util.Collections;
import java.util.List;

import javafx.scene.Scene;
import javafx.scene.control.Label;
import javafx.scene.control.Tooltip;
import javafx.scene.layout.HBox;
import javafx.scene.layout.StackPane;
import javafx.stage.Popup;
import javafx.stage.Stage;
import javafx.stage.Window;

import org.junit.jupiter.api.Test;

/** Diabetes pass: a null list of search results (as the form's Cancel sends) turns on the searching card's no-match message. */
class DiabetesMedicationNoResultsTest {

    @Test
    void nullResultsShowNoMatch() throws Exception {
        assertTrue(FxTestSupport.onFx(() -> {
            // The pane's constructor takes a stage, so a stage with a scene is made first.
            final Stage stage = new Stage();
            stage.setScene(new Scene(new StackPane()));
            final Context context = new Context();
            // The context gets a main local context before the pane is built; the other tests that
            // build a pane do the same.
            context.setMainLocalContext(new LocalContext(context, new ContextScope()));
            final FXDiabetesMedicationPane pane = new FXDiabetesMedicationPane(stage, context);
            // The entry gets a medication, ACTIVE status and a free-text posology before it is
            // added as a card.
            final FXMedicationEntry entry = new FXMedicationEntry();
            entry.setMedication(new FXMedication());
            entry.setStatus(StatusType.ACTIVE);
            entry.setPosology(new FXFreeTextPosology());
            pane.addMedication(entry);
            // the new card is the one that searched last, as a search from its title field makes it
            final Field active = FXDiabetesMedicationPane.class.getDeclaredField("activeLayout");
            active.setAccessible(true);
            // The card is found by the simple name of its class, because the test names no such
            // type; orElseThrow fails the test if no card was built.
            active.set(pane, pane.lookupAll("*").stream().filter(n -> n.getClass().getSimpleName().equals("MedicationLayout")).findFirst().orElseThrow());
            // Null is passed here, not an empty list.
            pane.setMedicationSearchResults(null);
            // The test passes when the first Dropup in the pane reports that no results are
            // available.
            return pane.lookupAll("*").stream().filter(n -> n instanceof Dropup).map(Dropup.class::cast).findFirst().orElseThrow().isNoResultsAvailable();
        }));
    }

    @Test
    void savedNonRenewableEntryHasItsPosologyLocked() throws Exception {
        assertTrue(FxTestSupport.onFx(() -> {
            final Stage stage = new Stage();
            stage.setScene(new Scene(new StackPane()));
            final Context context = new Context();
            context.setMainLocalContext(new LocalContext(context, new ContextScope()));
            final FXDiabetesMedicationPane pane = new FXDiabetesMedicationPane(stage, context);
            final FXMedicationEntry entry = new FXMedicationEntry();
            entry.setMedication(new FXMedication());
            entry.setStatus(StatusType.ACTIVE);
            entry.setPosology(new FXFreeTextPosology());
            // A local id, here 7, is what makes this entry a saved one; it is loaded with setModel
            // instead of addMedication.
            entry.setLocalId(7L);
            pane.setModel(List.of(entry));
            // The first PosologyControl in the pane must be disabled.
            return pane.lookupAll("*").stream().filter(n -> n instanceof PosologyControl).findFirst().orElseThrow().isDisabled();
        }));
    }

    /** With no room below the title field, the ten matches open above it and leave the field uncovered. */
    @Test
    void matchesWithNoRoomBelowOpenAboveTheField() throws Exception {
        // A one-element array lets the first FX block hand the Dropup to the second block, because
        // a lambda can capture only effectively final locals.
        final Dropup<?>[] dropup = new Dropup<?>[1];
        FxTestSupport.onFx(() -> {
            final Stage stage = new Stage();
            final Context context = new Context();
            context.setMainLocalContext(new LocalContext(context, new ContextScope()));
            final FXDiabetesMedicationPane pane = new FXDiabetesMedicationPane(stage, context);
            // A scene 120 high in a window placed at y 400 keeps the pane short and low on the
            // screen.
            stage.setScene(new Scene(pane, 700, 120));
            stage.setY(400);
            final FXMedicationEntry entry = new FXMedicationEntry();
            entry.setMedication(new FXMedication());
            entry.setStatus(StatusType.ACTIVE);
            entry.setPosology(new FXFreeTextPosology());
            pane.addMedication(entry);
            // The stage is shown before the field is measured, because localToScreen gives screen
            // coordinates only for a node in a showing window.
            stage.show();
            final Field active = FXDiabetesMedicationPane.class.getDeclaredField("activeLayout");
            active.setAccessible(true);
            active.set(pane, pane.lookupAll("*").stream().filter(n -> n.getClass().getSimpleName().equals("MedicationLayout")).findFirst().orElseThrow());
            dropup[0] = pane.lookupAll("*").stream().filter(n -> n instanceof Dropup).map(Dropup.class::cast).findFirst().orElseThrow();
            // Text is typed into the field before the results arrive.
            dropup[0].getTextInputField().setText("metformine");
            final FXMedicationSearchResult result = new FXMedicationSearchResult();
            result.setName("Metformine 850 mg");
            // Ten references to one result; Collections.nCopies returns an immutable list of size
            // 10.
            pane.setMedicationSearchResults(Collections.nCopies(10, result));
            return null;
        });
        // the popup is shown on a later pulse
        final double[] bottomAndFieldTop = FxTestSupport.onFx(() -> {
            // The first Popup that is showing is taken as the list of matches.
            final Window popup = Window.getWindows().stream().filter(w -> w instanceof Popup && w.isShowing()).findFirst().orElseThrow();
            // Slot 0 is the popup's bottom (its y plus its height); slot 1 is the top of the field
            // on the screen.
            final double[] bottomAndTop = { popup.getY() + popup.getHeight(), dropup[0].localToScreen(0, 0).getY() };
            // Hides the test's stage so that no window is left open after the test.
            dropup[0].getScene().getWindow().hide();
            return bottomAndTop;
        });
        // Example: a popup at y 300 with height 100 ends at 400, which passes only if the field's
        // top is at 400 or lower; on failure the message shows both numbers.
        assertTrue(bottomAndFieldTop[0] <= bottomAndFieldTop[1], bottomAndFieldTop[0] + " > " + bottomAndFieldTop[1]);
    }

    @Test
    void aTooltipShownHidesTheOneShowingBefore() throws Exception {
        // as the pass's value combos install theirs: the old tooltip goes, the new one stays
        final Tooltip[] tooltips = FxTestSupport.onFx(() -> {
            final Label first = new Label("first");
            final Label second = new Label("second");
            final Stage stage = new Stage();
            stage.setScene(new Scene(new HBox(first, second)));
            stage.show();
            final Tooltip[] installed = {new Tooltip("first"), new Tooltip("second")};
            // Each label gets its own tooltip through TooltipHelper before either tooltip is
            // shown.
            TooltipHelper.install(first, installed[0]);
            TooltipHelper.install(second, installed[1]);
            installed[0].show(first, 0, 0);
            // The second show comes after the first; this order is what should hide the first
            // tooltip.
            installed[1].show(second, 0, 0);
            return installed;
        });
        // the hiding is queued on the FX thread, so it has run before this
        assertEquals(List.of(false, true), FxTestSupport.onFx(() -> List.of(tooltips[0].isShowing(), tooltips[1].isShowing())));
        FxTestSupport.onFx(() -> {
            // Hides the window the second tooltip was shown over, so that no stage stays open.
            tooltips[1].getOwnerWindow().hide();
            return null;
        });
    }
}
