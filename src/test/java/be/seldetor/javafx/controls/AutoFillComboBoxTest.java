/*
 * Shows an AutoFillComboBox of three countries next to a text field in a new stage. It types a
 * fragment by setting the editor text and firing a key release, then moves focus to the text
 * field. The test expects the fragment to be matched anywhere in an item, as lan in Netherlands,
 * leaving one item while the unfiltered list keeps all three. Focus loss must then set that one
 * item as the value.
 */
package be.seldetor.javafx.controls;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.List;

import javafx.scene.Scene;
import javafx.scene.control.TextField;
import javafx.scene.layout.VBox;
import javafx.stage.Stage;

import org.junit.jupiter.api.Test;

class AutoFillComboBoxTest {

    private static AutoFillComboBox<String> shownCombo(final Stage stage) {
        final AutoFillComboBox<String> combo = new AutoFillComboBox<>();
        combo.setRecords(List.of("Belgium", "Netherlands", "Germany"));
        stage.setScene(new Scene(new VBox(combo, new TextField())));
        stage.show();
        return combo;
    }

    @Test
    void typingFiltersAndFocusLossCompletesToTheOnlyMatch() throws Exception {
        FxTestSupport.onFx(() -> {
            final Stage stage = new Stage();
            final AutoFillComboBox<String> combo = shownCombo(stage);
            combo.getEditor().setText("lan");
            // The key release is fired by hand because setText raises no key events.
            combo.getEditor().fireEvent(new javafx.scene.input.KeyEvent(javafx.scene.input.KeyEvent.KEY_RELEASED, "n", "n",
                    javafx.scene.input.KeyCode.N, false, false, false, false));
            assertEquals(List.of("Netherlands"), combo.getItems());
            assertEquals("lan", combo.getEditor().getText());
            assertEquals(3, combo.getUnfilteredList().size());

            // Focus must first be in the combo, so that moving it to the text field counts as a
            // focus loss.
            combo.requestFocus();
            ((VBox) combo.getParent()).getChildren().get(1).requestFocus();
            assertEquals("Netherlands", combo.getValue());
            stage.hide();
            return null;
        });
    }
}
