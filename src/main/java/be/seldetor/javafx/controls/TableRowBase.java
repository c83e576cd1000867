/*
 * A table row base whose final updateItem sends null or empty rows to updateEmpty, which clears
 * text, graphic, tooltip, cursor, context menu and click handler. Other rows go to updateNonEmpty,
 * which does nothing by default.
 */
package be.seldetor.javafx.controls;

import javafx.scene.control.TableRow;

public class TableRowBase<T> extends TableRow<T> {

    @Override
    protected final void updateItem(T item, boolean empty) {
        super.updateItem(item, empty);
        if (item == null || empty) {
            updateEmpty();
        } else {
            updateNonEmpty(item);
        }
    }

    protected void updateNonEmpty(final T item) {
        // Does nothing by default
    }

    protected void updateEmpty() {
        setText(null);
        setGraphic(null);
        setTooltip(null);
        setCursor(null);
        setContextMenu(null);
        setOnMouseClicked(null);
    }
}
