/*
 * Shows a FilterableComboBox of three fruits beside a text field and gives the combo focus. It
 * puts an item's full text into the editor and moves focus away. The test then expects that item
 * to become the value and the editor to keep its text.
 */
package be.seldetor.javafx.controls;

import static org.junit.jupiter.api.Assertions.assertEquals;

import javafx.collections.FXCollections;
import javafx.scene.Scene;
import javafx.scene.control.TextField;
import javafx.scene.layout.VBox;
import javafx.stage.Stage;

import org.junit.jupiter.api.Test;

class FilterableComboBoxTest {

    @Test
    void focusLossSelectsTheItemWhoseTextWasTyped() throws Exception {
        FxTestSupport.onFx(() -> {
            final Stage stage = new Stage();
            final FilterableComboBox<String> combo = new FilterableComboBox<>(FXCollections.observableArrayList("Apple", "Banana", "Pear"));
            final TextField other = new TextField();
            stage.setScene(new Scene(new VBox(combo, other)));
            stage.show();
            // Without focus first in the combo, moving it to the other field would not be a focus
            // loss for the combo.
            combo.requestFocus();
            combo.getEditor().setText("Banana");
            other.requestFocus();
            assertEquals("Banana", combo.getValue());
            assertEquals("Banana", combo.getEditor().getText());
            stage.hide();
            return null;
        });
    }
}
