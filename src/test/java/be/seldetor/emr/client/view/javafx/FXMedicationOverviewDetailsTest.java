/*
 * Checks that FXMedicationOverviewDetails, given a free-text medication entry, shows the
 * medication's content as the text of a Label.
 */
package be.seldetor.emr.client.view.javafx;

import static org.junit.jupiter.api.Assertions.assertEquals;

import be.seldetor.emr.client.di.Context;
import be.seldetor.emr.client.di.ContextScope;
import be.seldetor.emr.client.di.LocalContext;
import be.seldetor.emr.common.enums.medical.ConfidentialityType;
import be.seldetor.emr.common.enums.medical.MedicationType;
import be.seldetor.emr.dto.javafx.FXMedication;
import be.seldetor.emr.dto.javafx.FXMedicationEntry;
import be.seldetor.javafx.controls.FxTestSupport;

import javafx.scene.Scene;
import javafx.scene.control.Label;

import org.junit.jupiter.api.Test;

/** A selected free-text medication shows its content in the free-text row. */
class FXMedicationOverviewDetailsTest {

    @Test
    void freeTextMedicationShowsItsContent() throws Exception {
        final String shown = FxTestSupport.onFx(() -> {
            final Context context = new Context();
            context.setMainLocalContext(new LocalContext(context, new ContextScope()));
            // The details node is built with the context only, without a stage.
            final FXMedicationOverviewDetails details = new FXMedicationOverviewDetails(context);
            final FXMedication medication = new FXMedication();
            // A FREETEXT medication whose content is the text the lookup searches for.
            medication.setType(MedicationType.FREETEXT);
            medication.setContent("Cream twice a day");
            final FXMedicationEntry entry = new FXMedicationEntry();
            entry.setMedication(medication);
            // The entry gets confidentiality C1 before it is selected.
            entry.setConfidentiality(ConfidentialityType.C1);
            details.setSelectedMedicationEntry(entry);
            // Putting the node in a scene and applying CSS makes controls create their skins, so
            // Labels inside them can be found by lookupAll.
            new Scene(details).getRoot().applyCss();
            // Null is returned if no label has this text, and the assertion then fails with null.
            return details.lookupAll(".label").stream().map(n -> ((Label) n).getText())
                    .filter("Cream twice a day"::equals).findFirst().orElse(null);
        });
        assertEquals("Cream twice a day", shown);
    }
}
