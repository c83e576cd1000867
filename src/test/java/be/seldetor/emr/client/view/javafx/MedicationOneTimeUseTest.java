/*
 * Two tests of FXMedicationDetailsPane, each set as the root of a stage's scene with CSS applied,
 * then given an ACTIVE, ACUTE entry through setModel(entry, null). The first test presses toggle
 * buttons by their text, using press. After each press it maps the entry's status and temporality
 * through TemporalityStatus.fromStatusAndTemporalType. The second test changes the instructions
 * text area and checks isDirty.
 */
package be.seldetor.emr.client.view.javafx;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import be.seldetor.emr.client.di.Context;
import be.seldetor.emr.client.di.ContextScope;
import be.seldetor.emr.client.di.LocalContext;
import be.seldetor.emr.client.enums.TemporalityStatus;
import be.seldetor.emr.common.enums.medical.StatusType;
import be.seldetor.emr.common.enums.medical.TemporalityType;
import be.seldetor.emr.dto.javafx.FXMedication;
import be.seldetor.emr.dto.javafx.FXMedicationEntry;
import be.seldetor.javafx.controls.FxTestSupport;

import javafx.scene.Scene;
import javafx.scene.control.TextArea;
import javafx.scene.control.ToggleButton;
import javafx.scene.layout.StackPane;
import javafx.stage.Stage;

import org.junit.jupiter.api.Test;

/** New medication: an entry marked One-time use is read back as one-time use (the status its details show), not as If necessary. */
class MedicationOneTimeUseTest {

    @Test
    void oneTimeUseIsShownAsOneTimeUse() throws Exception {
        FxTestSupport.onFx(() -> {
            final Stage stage = new Stage();
            stage.setScene(new Scene(new StackPane()));
            final Context context = new Context();
            context.setMainLocalContext(new LocalContext(context, new ContextScope()));
            final FXMedicationDetailsPane pane = new FXMedicationDetailsPane(stage, context);
            // The pane becomes the scene's root and CSS is applied, so its buttons have skins and
            // style classes for the lookups.
            stage.getScene().setRoot(pane);
            pane.applyCss();
            final FXMedicationEntry entry = new FXMedicationEntry();
            entry.setMedication(new FXMedication());
            entry.setStatus(StatusType.ACTIVE);
            // The entry starts as ACUTE, so the first press is a real change.
            entry.setTemporality(TemporalityType.ACUTE);
            pane.setModel(entry, null);
            // Pressing One-time use must leave a status and temporality that map to ONE_TIME_USE.
            press(pane, "One-time use");
            assertEquals(TemporalityStatus.ONE_TIME_USE, TemporalityStatus.fromStatusAndTemporalType(entry.getStatus(), entry.getTemporality()));
            // Pressing Acute afterwards checks that the pane also switches back.
            press(pane, "Acute");
            assertEquals(TemporalityStatus.ACUTE, TemporalityStatus.fromStatusAndTemporalType(entry.getStatus(), entry.getTemporality()));
            return null;
        });
    }

    /** Instructions typed some time after the entry was opened still mark it changed, so Save is offered. */
    @Test
    void typedInstructionsMarkTheEntryChanged() throws Exception {
        final boolean dirty = FxTestSupport.onFx(() -> {
            final Stage stage = new Stage();
            stage.setScene(new Scene(new StackPane()));
            final Context context = new Context();
            context.setMainLocalContext(new LocalContext(context, new ContextScope()));
            final FXMedicationDetailsPane pane = new FXMedicationDetailsPane(stage, context);
            stage.getScene().setRoot(pane);
            pane.applyCss();
            final FXMedicationEntry entry = new FXMedicationEntry();
            entry.setMedication(new FXMedication());
            entry.setStatus(StatusType.ACTIVE);
            entry.setTemporality(TemporalityType.ACUTE);
            // The instructions are set before setModel, so the text area shows this text, which
            // the lookup below uses to find it.
            entry.setInstructionsPatient("Take with water");
            pane.setModel(entry, null);
            // A garbage collection runs between opening and typing, so a change listener reachable
            // only through a weak reference would be gone before the edit.
            System.gc();
            // The text area is found by its current text, then its text is replaced.
            pane.lookupAll(".text-area").stream().filter(n -> n instanceof TextArea t && "Take with water".equals(t.getText())).map(TextArea.class::cast).findFirst().orElseThrow().setText("Take with food");
            return pane.isDirty();
        });
        assertTrue(dirty);
    }

    /**
     * Finds the first ToggleButton with style class emr-small-button and exactly this text;
     * orElseThrow fails the test if there is none, and fire() acts as a click does.
     */
    private static void press(final FXMedicationDetailsPane pane, final String text) {
        pane.lookupAll(".emr-small-button").stream().filter(b -> b instanceof ToggleButton t && text.equals(t.getText())).map(ToggleButton.class::cast).findFirst().orElseThrow().fire();
    }
}
