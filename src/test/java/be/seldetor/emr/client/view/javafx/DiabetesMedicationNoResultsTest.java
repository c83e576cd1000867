package be.seldetor.emr.client.view.javafx;

import static org.junit.jupiter.api.Assertions.assertTrue;

import be.seldetor.emr.client.controls.PosologyControl;
import be.seldetor.emr.client.di.Context;
import be.seldetor.emr.client.di.ContextScope;
import be.seldetor.emr.client.di.LocalContext;
import be.seldetor.emr.common.enums.medical.StatusType;
import be.seldetor.emr.dto.javafx.FXFreeTextPosology;
import be.seldetor.emr.dto.javafx.FXMedication;
import be.seldetor.emr.dto.javafx.FXMedicationEntry;
import be.seldetor.javafx.controls.Dropup;
import be.seldetor.javafx.controls.FxTestSupport;

import java.lang.reflect.Field;
import java.util.List;

import javafx.scene.Scene;
import javafx.scene.layout.StackPane;
import javafx.stage.Stage;

import org.junit.jupiter.api.Test;

/** Diabetes pass: a null list of search results (as the form's Cancel sends) turns on the searching card's no-match message. */
class DiabetesMedicationNoResultsTest {

    @Test
    void nullResultsShowNoMatch() throws Exception {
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
            pane.addMedication(entry);
            // the new card is the one that searched last, as a search from its title field makes it
            final Field active = FXDiabetesMedicationPane.class.getDeclaredField("activeLayout");
            active.setAccessible(true);
            active.set(pane, pane.lookupAll("*").stream().filter(n -> n.getClass().getSimpleName().equals("MedicationLayout")).findFirst().orElseThrow());
            pane.setMedicationSearchResults(null);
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
            entry.setLocalId(7L);
            pane.setModel(List.of(entry));
            return pane.lookupAll("*").stream().filter(n -> n instanceof PosologyControl).findFirst().orElseThrow().isDisabled();
        }));
    }
}
