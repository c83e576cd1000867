/*
 * A ToggleGroup that puts the previous toggle back whenever the selection would become empty.
 */
package be.seldetor.javafx.controls;

import javafx.beans.value.ChangeListener;
import javafx.beans.value.ObservableValue;
import javafx.scene.control.Toggle;
import javafx.scene.control.ToggleGroup;

public class StickyToggleGroup extends ToggleGroup {
    
    public StickyToggleGroup() {
        // Prevents deselecting the current toggle so one always stays selected
        selectedToggleProperty().addListener((ChangeListener) (ObservableValue observable, Object oldValue, Object newValue) -> {
            // Only a change to null is undone, so the group can still start with nothing selected.
            if (oldValue != null && newValue == null) {
                selectToggle((Toggle) oldValue);
            }
        });

    }
    
}
