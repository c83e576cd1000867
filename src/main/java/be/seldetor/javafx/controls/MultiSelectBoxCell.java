/*
 * One chosen value of a MultiSelectBox: its text and a button that deletes it.
 */
package be.seldetor.javafx.controls;

import java.util.Objects;

import javafx.event.ActionEvent;
import javafx.event.EventHandler;
import javafx.geometry.Pos;
import javafx.scene.control.Button;
import javafx.scene.control.Label;
import javafx.scene.layout.HBox;
import javafx.util.StringConverter;

public class MultiSelectBoxCell<T> extends HBox {

    private final T item;
    private final Button deleteButton = new TransparentButton();

    public MultiSelectBoxCell(final T item, final StringConverter<T> converter) {
        this.item = item;
        getStyleClass().add("multiselectbox-cell");
        setAlignment(Pos.CENTER_LEFT);
        deleteButton.setText("\u00d7");
        // Tab moves past the delete button, so focus stays on the box's own controls.
        deleteButton.setFocusTraversable(false);
        // Without a converter a null item shows as an empty label; with one, the converter alone
        // decides the text.
        getChildren().addAll(new Label(converter == null ? Objects.toString(item, "") : converter.toString(item)), deleteButton);
    }

    public T getItem() {
        return item;
    }

    /**
     * The cell only forwards the click; the handler decides what removing the item means.
     */
    public void setDeleteButtonHandler(final EventHandler<ActionEvent> handler) {
        deleteButton.setOnAction(handler);
    }
}
